// Stand-in for Minecraft 1.20.1 and Forge 47: a player with inventory, abilities, cooldowns, stats and the melee attack.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.extensions.IForgePlayer;

public abstract class Player extends LivingEntity implements IForgePlayer {
    private final Inventory inventory = new Inventory();
    private final PlayerEnderChestContainer enderChest = new PlayerEnderChestContainer();
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final GameProfile gameProfile;
    protected GameType gameMode = GameType.SURVIVAL;
    protected int f_36093_;

    public Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = profile;
        addAttribute(Attributes.f_22281_, 1.0);
        addAttribute(Attributes.f_22283_, 4.0);
        addAttribute(Attributes.f_22279_, 0.1);
        addAttribute(ForgeMod.ENTITY_REACH.get(), 3.0);
        addAttribute(ForgeMod.BLOCK_REACH.get(), 4.5);
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public PlayerEnderChestContainer m_36327_() {
        return enderChest;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    public GameProfile m_36316_() {
        return gameProfile;
    }

    /** isCreative */
    public boolean m_7500_() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public boolean m_5833_() {
        return gameMode == GameType.SPECTATOR;
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.m_8020_(Inventory.OFFHAND_SLOT);
            default -> inventory.m_8020_(36 + slot.ordinal() - 2);
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        inventory.m_6836_(switch (slot) {
            case MAINHAND -> inventory.f_35977_;
            case OFFHAND -> Inventory.OFFHAND_SLOT;
            default -> 36 + slot.ordinal() - 2;
        }, stack);
    }

    /** awardStat by custom id */
    public void m_36222_(ResourceLocation stat, int amount) {
        m_6278_(Stats.f_12988_.m_12902_(stat), amount);
    }

    /** awardStat */
    public void m_6278_(Stat<?> stat, int amount) {
    }

    /** getProjectile: the arrows a bow or crossbow would shoot */
    public ItemStack m_6298_(ItemStack weapon) {
        if (!(weapon.m_41720_() instanceof ProjectileWeaponItem)) {
            return ItemStack.f_41583_;
        }
        // Scans slots in order for plain arrows only; Minecraft checks both hands first and
        // accepts any ammo the weapon supports, such as tipped or spectral arrows.
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            if (inventory.m_8020_(slot).m_150930_(Items.ARROW)) {
                return inventory.m_8020_(slot);
            }
        }
        return abilities.f_35937_ ? new ItemStack(Items.ARROW) : ItemStack.f_41583_;
    }

    /** getCurrentItemAttackStrengthDelay */
    public float m_36333_() {
        return (float) (1.0 / m_21133_(Attributes.f_22283_) * 20.0);
    }

    /** getAttackStrengthScale */
    public float m_36403_(float partialTick) {
        return (float) Math.max(0.0, Math.min(1.0, (f_36093_ + partialTick) / m_36333_()));
    }

    /** resetAttackStrengthTicker */
    public void m_36334_() {
        f_36093_ = 0;
    }

    /** attack: damage scaled by the attack strength, then the weapon's and enchantments' after-effects */
    public void m_5706_(Entity target) {
        // Adds no enchantment damage, critical hit, sweep or knockback, unlike Minecraft, which
        // also checks whether the target can be attacked.
        float damage = (float) m_21133_(Attributes.f_22281_);
        float strength = m_36403_(0.5F);
        damage *= 0.2F + strength * strength * 0.8F;
        m_36334_();
        ItemStack weapon = m_21205_();
        if (damage > 0.0F && target.m_6469_(m_269291_().m_269075_(this), damage)) {
            if (target instanceof LivingEntity living) {
                weapon.m_41720_().m_7579_(weapon, living, this);
            }
            EnchantmentHelper.m_44896_(this, target);
            int fire = EnchantmentHelper.m_44843_(Enchantments.f_44981_, weapon);
            if (fire > 0) {
                target.m_20254_(fire * 4);
            }
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        f_36093_++;
        cooldowns.m_41518_();
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Spectators and dead players touch entities here too; Minecraft skips them and widens the
        // box to the vehicle when riding.
        for (Entity entity : m_9236_().m_6249_(this, m_20191_().m_82377_(1.0, 0.5, 1.0), Entity::m_6084_)) {
            entity.m_6123_(this);
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Saves only the selected slot; Minecraft also saves the inventory, abilities and ender
        // chest.
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
    }
}
