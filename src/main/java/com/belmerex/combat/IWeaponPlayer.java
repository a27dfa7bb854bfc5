package com.belmerex.combat;

/**
 * Accès à l'état de combat porté par le joueur.
 */
public interface IWeaponPlayer {

    /**
     * WeaponPlayerState.of casts every Player to this interface without checking, so every player
     * must implement it.
     */
    WeaponPlayerState belmerex$weaponState();
}
