/*
 * A radar item that calls into DragonBalls only on a server level: once when used, and about once
 * a second while a player carries it. On the client the use hands the stack back with a different
 * result, and DragonBalls is never called there.
 */
package com.solvolia.entity.support.dragon;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3218;

/**
 * Le radar des orbes : l'utiliser lance {@link DragonBalls#useRadar} ; le porter fait tourner
 * {@link DragonBalls#radarTick} autour de son porteur une fois par seconde.
 */
public class DragonRadarItem extends class_1792 {

  public DragonRadarItem(class_1792.class_1793 properties) {
    super(properties);
  }

  @Override
  public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
    class_1799 stack = player.method_5998(hand);
    // Only a server level runs the radar, because useRadar takes the server level bound by this
    // pattern.
    if (!(level instanceof class_3218 server)) {
      return class_1271.method_22427(stack);
    }
    DragonBalls.useRadar(server, player);
    return class_1271.method_22428(stack);
  }

  @Override
  public void method_7888(class_1799 stack, class_1937 level, class_1297 entity, int slot, boolean selected) {
    // This runs on every inventory tick for any holding entity, but only players pass. field_6012
    // % 20 == 0 lets one tick in twenty through (values 0, 20, 40 ...). The slot and selected
    // arguments are ignored, so any inventory slot counts.
    if (level instanceof class_3218 server && entity instanceof class_1657 player
        && player.field_6012 % 20 == 0) {
      DragonBalls.radarTick(server, player);
    }
  }
}
