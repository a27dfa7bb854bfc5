// Stand-in for Minecraft 1.20.1: the villager professions whose trades the mod edits, and the fletcher.
package net.minecraft.world.entity.npc;

/**
 * Unlike Minecraft's, holds only the name, no job site.
 */
public record VillagerProfession(String name) {
    public static final VillagerProfession f_35586_ = new VillagerProfession("armorer");
    public static final VillagerProfession f_35592_ = new VillagerProfession("fletcher");
    public static final VillagerProfession f_35599_ = new VillagerProfession("weaponsmith");
}
