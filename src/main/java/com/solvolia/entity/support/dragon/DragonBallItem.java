package com.solvolia.entity.support.dragon;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;

/**
 * Une orbe de Shenlong (serveur), marquée de la génération de son étoile.
 *
 * Deux règles de rareté, revérifiées toutes les cinq secondes passées dans un inventaire :
 *  - quand la génération de l'étoile avance, les orbes existantes deviennent caduques
 *    → elles se changent en pierre ;
 *  - un joueur ne garde qu'une orbe par étoile : doublon → part en pierre.
 */
public class DragonBallItem extends class_1792 {

  private final int stars;

  public DragonBallItem(int stars, class_1792.class_1793 properties) {
    super(properties);
    this.stars = stars;
  }

  public int stars() {
    return stars;
  }

  @Override
  public void method_7888(class_1799 stack, class_1937 level, class_1297 entity, int slot, boolean selected) {
    if (!(level instanceof class_3218 server) || !(entity instanceof class_1657 player)) {
      return;
    }
    // The check passes once every 100 ticks (5 s). The offset of 7 × stars puts each star on a
    // different tick: star 1 runs when the age ends in 93, star 2 when it ends in 86.
    if ((player.field_6012 + stars * 7) % 100 != 0) {
      return; // revérification légère : 1×/5s, staggée par étoile
    }
    DragonBallsData data = DragonBallsData.get(server);
    if (DragonBalls.genOf(stack) != data.gen(stars - 1)) {
      // Génération périmée → l'orbe se pétrifie.
      int n = stack.method_7947();
      // The whole stack is emptied and the same count of stone is given. If the inventory is full,
      // the stone is dropped at the player's feet.
      stack.method_7939(0);
      class_1799 stone = new class_1799(class_1802.field_20391, n);
      if (!player.method_7270(stone)) {
        player.method_7328(stone, false);
      }
      player.method_7353(
          class_2561.method_43469("solvolia.dragon.ball.stone", DragonBalls.starsLabel(stars)),
          false);
      return;
    }
    // markHeld only saves if the state changes or the stamp is over 200 ticks old. A call every 5
    // s therefore writes about once every 10 s.
    data.markHeld(stars - 1, server.method_8510()); // entretient le délai « perdue »
    int first = DragonBalls.findValid(player, stars, data);
    // findValid returns the lowest valid slot. When that slot is not this very stack (identity
    // compare), this stack is a later copy, so the earliest copy is the one kept.
    if (first >= 0 && player.method_31548().method_5438(first) != stack) {
      // Doublon d'une étoile déjà possédée → elle part en pierre.
      stack.method_7939(0);
      class_1799 stone = new class_1799(class_1802.field_20391);
      if (!player.method_7270(stone)) {
        player.method_7328(stone, false);
      }
      player.method_7353(
          class_2561.method_43469("solvolia.dragon.ball.duplicate", DragonBalls.starsLabel(stars)),
          false);
    }
  }

  /** Pas d'éclat d'enchantement. */
  @Override
  public boolean method_7886(class_1799 stack) {
    return false;
  }

  @Override
  public void method_7851(
      class_1799 stack,
      class_1792.class_9635 context,
      List<class_2561> tooltip,
      class_1836 flag
  ) {
    tooltip.add(class_2561.method_43471("solvolia.dragon.ball.tooltip").method_27692(class_124.field_1065));
  }
}
