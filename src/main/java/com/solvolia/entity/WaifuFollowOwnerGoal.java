/*
 * Moves a tamed mob toward its owner once the owner is farther than the WanderConfig range, and
 * stops once it is back inside a smaller radius. method_6264 picks the owner and stores it in the
 * owner field, which method_6266 and method_6268 then read. method_6269 and method_6270 bracket
 * each run by saving, zeroing and restoring the mob's class_7.field_18 cost. A waifu in EN_CASA
 * mode that has a home never starts or continues this goal.
 */
package com.solvolia.entity;

import java.util.EnumSet;

import net.minecraft.class_1309;
import net.minecraft.class_1321;
import net.minecraft.class_1352;
import net.minecraft.class_1407;
import net.minecraft.class_1408;
import net.minecraft.class_1409;
import net.minecraft.class_7;

import org.jetbrains.annotations.Nullable;

public class WaifuFollowOwnerGoal extends class_1352 {
   private final class_1321 tamable;
   @Nullable
   private class_1309 owner;
   private final double speedModifier;
   private final class_1408 navigation;
   private int timeToRecalcPath;
   private float oldWaterCost;

   public WaifuFollowOwnerGoal(class_1321 tamable, double speedModifier) {
      this.tamable = tamable;
      this.speedModifier = speedModifier;
      this.navigation = tamable.method_5942();
      // Only these two navigation types are accepted, and any other makes construction fail with
      // IllegalArgumentException.
      if (!(this.navigation instanceof class_1409) && !(this.navigation instanceof class_1407)) {
         throw new IllegalArgumentException("Unsupported mob type for WaifuFollowOwnerGoal");
      }
      this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
   }

   private float startDistance() {
      return WanderConfig.range();
   }

   private float stopDistance() {
      // The stop radius sits inside the start radius, so the goal does not toggle at one edge.
      // With range 16 it starts beyond 16 and stops within 5.6, and with range 4 the floor of 2
      // wins over 1.4.
      return Math.max(2.0F, WanderConfig.range() * 0.35F);
   }

   public boolean method_6264() {
      if (anchoredToHome()) {
         return false;
      } else {
         class_1309 livingOwner = this.tamable.method_35057();
         if (livingOwner == null) {
            return false;
         } else if (this.tamable.method_60715()) {
            return false;
         } else if (this.tamable.method_5858(livingOwner) < (double)(this.startDistance() * this.startDistance())) {
            return false;
         } else {
            // owner is set only when the goal starts, and the later calls rely on it being
            // non-null.
            this.owner = livingOwner;
            return true;
         }
      }
   }

   private boolean anchoredToHome() {
      return this.tamable instanceof AbstractWaifuEntity waifu
         && waifu.waifuMode() == WaifuMode.EN_CASA && waifu.hasHome();
   }

   public boolean method_6266() {
      if (anchoredToHome()) {
         return false;
      } else {
         if (this.navigation.method_6357()) {
            return false;
         } else {
            // The goal keeps running only while navigation's method_6357 is false, method_60715 is
            // false and the owner is still beyond the stop radius.
            return !this.tamable.method_60715() && !(this.tamable.method_5858(this.owner) <= (double)(this.stopDistance() * this.stopDistance()));
         }
      }
   }

   public void method_6269() {
      // Zero makes the first method_6268 call count down to -1 and act at once.
      this.timeToRecalcPath = 0;
      // The previous cost is saved before it is set to 0, so method_6270 can put it back.
      this.oldWaterCost = this.tamable.method_5944(class_7.field_18);
      this.tamable.method_5941(class_7.field_18, 0.0F);
   }

   public void method_6270() {
      this.owner = null;
      this.navigation.method_6340();
      this.tamable.method_5941(class_7.field_18, this.oldWaterCost);
   }

   public void method_6268() {
      boolean teleporting = this.tamable.method_60714();
      if (!teleporting) {
         this.tamable.method_5988().method_6226(this.owner, 10.0F, (float)this.tamable.method_5978());
      }

      --this.timeToRecalcPath;
      if (this.timeToRecalcPath <= 0) {
         // After each repath the next one waits method_38847(10) calls. While method_60714 is true
         // the look-at is skipped and method_60713 runs instead of pathing.
         this.timeToRecalcPath = this.method_38847(10);
         if (teleporting) {
            this.tamable.method_60713();
         } else {
            this.navigation.method_6335(this.owner, this.speedModifier);
         }
      }
   }
}
