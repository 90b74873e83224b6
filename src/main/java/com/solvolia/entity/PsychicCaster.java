package com.solvolia.entity;

import net.minecraft.class_1309;

/**
 * Companion/caster que pode disparar o projectile mental Psychic Attack.
 */
public interface PsychicCaster {

    /** Pode disparar o projectile mental? */
    boolean canUsePsychicAttack();

    /** Este alvo pode tomar o Psychic Attack? */
    boolean canHitWithPsychicAttack(class_1309 target);

    /** Id do vfx de debris desta waifu. */
    String debrisVfx();
}
