// Stand-in for Minecraft 1.20.1: the damage sources of a level.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class DamageSources {
    private final Registry<DamageType> types;

    public DamageSources(RegistryAccess registries) {
        this.types = registries.m_175515_(Registries.f_268580_);
    }

    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(types.m_246971_(key), direct, causing);
    }

    public DamageSource m_269075_(Player player) {
        return source(DamageTypes.PLAYER_ATTACK, player, player);
    }

    public DamageSource m_269333_(LivingEntity mob) {
        return source(DamageTypes.MOB_ATTACK, mob, mob);
    }

    /**
     * Vanilla types the arrow parameter as AbstractArrow; this stub accepts any Entity.
     */
    public DamageSource m_269418_(Entity arrow, @Nullable Entity owner) {
        return source(DamageTypes.ARROW, arrow, owner);
    }
}
