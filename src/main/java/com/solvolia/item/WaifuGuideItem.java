/*
 * Opens the guide menu when the item is used in the air. The work is done only on the server and
 * only for a server-side player object, and the held stack is returned either way.
 */
package com.solvolia.item;

import com.solvolia.menu.GuideMenu;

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
 * Item that opens {@link GuideMenu} on use.
 */
public class WaifuGuideItem extends class_1792 {

    public WaifuGuideItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (level.field_9236) {
            return class_1271.method_22427(stack);
        }
        // GuideMenu.open takes the server player type, so the pattern match skips any other player
        // object without opening anything and still returns the stack.
        if (player instanceof class_3222 serverPlayer) {
            GuideMenu.open(serverPlayer);
        }
        return class_1271.method_22428(stack);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 ctx,
                            List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(class_2561.method_43471("item.solvolia.waifu_guide.desc"));
        super.method_7851(stack, ctx, tooltip, flag);
    }
}
