package com.solvolia.item;

import com.solvolia.gacha.GachaService;
import com.solvolia.menu.GachaMenu;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Item que abre el menu de gacha.
 *
 * - Click derecho: abre el menu de gacha del banner promo.
 * - Shift + click derecho: hace diez tiradas directamente en el
 *   banner promo, sin abrir el menu.
 */
public class GachaTerminalItem extends class_1792 {

    public GachaTerminalItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        // The same stack is returned unchanged on every path.
        class_1799 stack = player.method_5998(hand);

        if (level.field_9236) {
            // El menu se abre desde el lado servidor.
            return class_1271.method_22427(stack);
        }

        // Only a server-side player can pull or open the menu. Anything else ends here with no
        // effect.
        if (!(player instanceof class_3222 sp)) {
            return class_1271.method_22430(stack);
        }

        // Modo rapido (Shift): diez tiradas en el banner promo.
        if (player.method_5715()) {
            // This is always ten pulls on the promo banner. The terminal is never consumed on
            // either path.
            GachaService.pull(sp, GachaService.Banner.PROMO, 10);
            return class_1271.method_22428(stack);
        }

        // Modo normal: abre la UI de gacha del promo.
        GachaMenu.open(sp, GachaService.Banner.PROMO);
        return class_1271.method_22428(stack);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltipComponents,
                            class_1836 tooltipFlag) {
        tooltipComponents.add(class_2561.method_43471("item.solvolia.gacha_terminal.desc"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
