package com.belmerex.combat;

import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

/**
 * État de combat attaché à chaque joueur.
 */
public final class WeaponPlayerState {

    /** Force d'attaque du dernier coup. */
    public float lastAttackStrength;

    /**
     * Tick de jeu à partir duquel le vampirisme peut de nouveau soigner.
     */
    public long vampirismReadyAt;

    /**
     * Identifiants des shurikens cassés du joueur.
     */
    public List<UUID> brokenShurikens = List.of();

    /**
     * Every Player must implement IWeaponPlayer, otherwise this cast throws ClassCastException.
     * The default brokenShurikens is an immutable List.of(), so it has to be replaced rather than
     * added to.
     */
    public static WeaponPlayerState of(Player player) {
        return ((IWeaponPlayer) player).belmerex$weaponState();
    }
}
