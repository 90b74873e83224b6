package com.solvolia.entity;

import java.util.EnumSet;

import net.minecraft.class_1321;
import net.minecraft.class_1352;

/** Mantiene sentada a la waifu domada mientras tenga la orden de sentarse: si est\u00e1 en el suelo y fuera del
 * agua, detiene su navegaci\u00f3n y la pone en pose sentada hasta que se le quite la orden. */
public class WaifuSitGoal extends class_1352 {
    private static final EnumSet<class_1352.class_4134> FLAGS = EnumSet.of(class_1352.class_4134.field_18407, class_1352.class_4134.field_18405);
    private final class_1321 waifu;

    public WaifuSitGoal(class_1321 waifu) {
        this.waifu = waifu;
    }

    /**
     * Starting needs method_24345, method_6181, ground and no water. Continuing checks only
     * method_24345, so the pose holds on leaving the ground or entering water until the order is
     * removed.
     */
    @Override
    public boolean method_6264() {
        return waifu.method_24345() && waifu.method_6181() && waifu.method_24828() && !waifu.method_5816();
    }

    @Override
    public boolean method_6266() {
        return waifu.method_24345();
    }

    @Override
    public void method_6269() {
        waifu.method_5942().method_6340();
        waifu.method_6179(true);
    }

    @Override
    public void method_6270() {
        waifu.method_6179(false);
    }

    @Override
    public EnumSet<class_1352.class_4134> method_6271() {
        return FLAGS;
    }
}
