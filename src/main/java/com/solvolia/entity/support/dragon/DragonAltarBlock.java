/*
 * Handles a server player using the altar: if that player already has a pending wish, it is
 * offered again; otherwise the inventory must hold one valid orb for each star count from 1 to 7,
 * checked with DragonBalls.findValid against the shared DragonBallsData. If any orb is missing,
 * the player is told which stars are absent; if all are present, one item is taken from each found
 * slot, the data is put to sleep, the wish is marked pending, and summon stages the arrival before
 * the wish is offered.
 */
package com.solvolia.entity.support.dragon;

import com.solvolia.registry.ModEntities;

import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1538;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5250;

/**
 * Bloc "autel du dragon" : un clic droit avec les sept boules valides (une
 * de chaque étoile, n'importe où dans l'inventaire) les consomme et appelle Shenlong —
 * tonnerre + apparition sur le bloc. Un joueur qui a déjà un vœu en attente se le
 * voit proposer à nouveau.
 */
public class DragonAltarBlock extends class_2248 {

  public DragonAltarBlock(class_4970.class_2251 properties) {
    super(properties);
  }

  @Override
  protected class_1269 method_55766(
      class_2680 state,
      class_1937 level,
      class_2338 pos,
      class_1657 player,
      class_3965 hit
  ) {
    // Client-side calls and non-server players do nothing, but they return the same result value
    // as every other path.
    if (!(level instanceof class_3218 server) || !(player instanceof class_3222 sp)) {
      return class_1269.field_5812;
    }
    DragonBallsData data = DragonBallsData.get(server);
    // This check runs before the orb check, so a player with a pending wish gets the offer back
    // without needing orbs again.
    if (data.hasPendingWish(sp.method_5667())) {
      DragonWish.offer(sp);
      return class_1269.field_5812;
    }
    // slots[s - 1] holds the slot of the s-star orb, and a negative value means it is missing; for
    // example, missing 2 and 5 builds "2★, 5★".
    int[] slots = new int[7];
    class_5250 missing = null;
    for (int s = 1; s <= 7; s++) {
      slots[s - 1] = DragonBalls.findValid(sp, s, data);
      if (slots[s - 1] < 0) {
        missing = missing == null
            ? class_2561.method_43470(s + "★")
            : missing.method_27693(", " + s + "★");
      }
    }
    if (missing != null) {
      sp.method_7353(
          class_2561.method_43469("solvolia.dragon.altar.missing", missing), true);
      return class_1269.field_5812;
    }
    // Orbs are consumed only once all seven are found, so a failed attempt takes nothing.
    for (int slot : slots) {
      sp.method_31548().method_5438(slot).method_7934(1);
    }
    // Today's day index is the day time divided by 24000; sleep advances every generation, so
    // every orb left anywhere else is stale from here on.
    data.sleep(server.method_8532() / 24000L);
    data.setPendingWish(sp.method_5667(), true);
    summon(server, pos, sp);
    DragonWish.offer(sp);
    return class_1269.field_5812;
  }

  private static void summon(class_3218 level, class_2338 pos, class_3222 player) {
    // Starts rain with thunder lasting 1200 ticks, alongside the lightning bolt placed on the
    // block.
    level.method_27910(0, 1200, true, true);
    class_1538 bolt = class_1299.field_6112.method_5883(level);
    if (bolt != null) {
      bolt.method_24203(pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5);
      bolt.method_29498(true);
      level.method_8649(bolt);
    }
    ShenlongEntity dragon = ModEntities.SHENLONG.get().method_5883(level);
    if (dragon != null) {
      dragon.method_5808(pos.method_10263() + 0.5, pos.method_10264() + 2, pos.method_10260() + 0.5, 0f, 0f);
      dragon.setSummoner(player.method_5667());
      level.method_8649(dragon);
    }
    level.method_8396(null, pos, class_3417.field_14671, class_3419.field_15251, 3f, 0.8f);
    level.method_8503()
        .method_3760()
        .method_43514(
            class_2561.method_43469("solvolia.dragon.summoned", player.method_5476()), false);
  }
}
