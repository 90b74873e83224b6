package com.solvolia.block;

import com.solvolia.gacha.GachaService;
import com.solvolia.menu.GachaMenu;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/**
 * Máquina de gacha. Usarla abre el terminal del banner promo atado a este bloque: el menú se
 * cierra cuando el jugador se aleja.
 */
public class GachaMachineBlock extends class_2248 {

    public GachaMachineBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hitResult) {
        // The client only reports success. The menu is opened on the server.
        if (level.field_9236) {
            return class_1269.field_5812;
        }
        if (!(player instanceof class_3222 serverPlayer)) {
            return class_1269.field_5814;
        }
        GachaMenu.openAt(serverPlayer, GachaService.Banner.PROMO, pos);
        return class_1269.field_21466;
    }
}
