package com.solvolia.skin;

/** Estado visual de un waifu, para decidir qué textura usar. */
public enum WaifuSkinState {
    /** Su textura normal. */
    BASE,
    /** En combate. */
    COMBAT,
    /** En habilidad especial. */
    SPECIAL,
    /** En la ultimate. */
    ULTIMATE
}
