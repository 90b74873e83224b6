// Stand-in for Minecraft's player (class_1657): only what this mod uses.
package net.minecraft;

import java.util.OptionalInt;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public abstract class class_1657 extends class_1309 {
    private final String name;
    private final class_1661 inventory = new class_1661(this);
    private final class_1656 abilities = new class_1656();
    private final class_1702 hungerManager = new class_1702();
    private final class_1796 itemCooldownManager = new class_1796();
    @Nullable
    public class_1703 field_7512;
    public int field_7520;
    public int field_7495;
    public float field_7510;

    public class_1657(class_1937 world, UUID uuid, String name) {
        super(class_1299.field_6097, world);
        this.name = name;
        this.method_5826(uuid);
    }

    public static class_5132.class_5133 method_7330() {
        return class_1309.method_26827()
                .method_26868(class_5134.field_23721, 1.0)
                .method_26868(class_5134.field_23719, 0.1F)
                .method_26867(class_5134.field_23723)
                .method_26867(class_5134.field_23726)
                .method_26867(class_5134.field_47759)
                .method_26867(class_5134.field_47758)
                .method_26867(class_5134.field_49076);
    }

    public String playerName() {
        return this.name;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(this.name);
    }

    public class_1661 method_31548() {
        return this.inventory;
    }

    public class_1656 method_31549() {
        return this.abilities;
    }

    public class_1796 method_7357() {
        return this.itemCooldownManager;
    }

    public abstract boolean method_7337();

    @Override
    public abstract boolean method_7325();

    public boolean method_7332(boolean ignoreHunger) {
        return this.abilities.field_7480 || ignoreHunger || this.hungerManager.method_7587();
    }

    // ---- messages and menus ----------------------------------------------------------------

    public void method_7353(class_2561 message, boolean overlay) {
    }

    public OptionalInt method_17355(@Nullable class_3908 factory) {
        return OptionalInt.empty();
    }

    public void method_7346() {
        if (this.field_7512 != null) {
            this.field_7512.method_7595(this);
        }
        this.field_7512 = null;
    }

    // ---- interaction -----------------------------------------------------------------------

    /** Right-click on an entity: the entity's own interaction first, then the held item's. */
    public class_1269 method_7287(class_1297 entity, class_1268 hand) {
        if (this.method_7325()) {
            return class_1269.field_5811;
        }
        class_1799 stack = this.method_5998(hand);
        class_1269 result = entity.method_5688(this, hand);
        if (result.method_23665()) {
            return result;
        }
        if (!stack.method_7960() && entity instanceof class_1309 living) {
            class_1269 used = stack.method_7920(this, living, hand);
            if (used.method_23665()) {
                return used;
            }
        }
        return class_1269.field_5811;
    }

    /** Left-click on an entity: a hit with the attack damage attribute. */
    public void method_7324(class_1297 target) {
        if (!target.method_5732()) {
            return;
        }
        // Unlike Minecraft, the hit is not scaled by attack cooldown and has no critical, sweep,
        // knockback or enchantment bonus; it deals the bare attribute value.
        float damage = (float) this.method_45325(class_5134.field_23721);
        if (target.method_5643(this.method_48923().method_48802(this), damage)) {
            this.method_6114(target);
        }
        this.method_6104(class_1268.field_5808);
    }

    // ---- stats and experience --------------------------------------------------------------

    public void method_7342(class_3445<?> stat, int amount) {
    }

    public void method_7259(class_3445<?> stat) {
        this.method_7342(stat, 1);
    }

    public void method_7255(int experience) {
        this.field_7510 += (float) experience / this.method_7349();
        this.field_7495 = class_3532.method_15340(this.field_7495 + experience, 0, Integer.MAX_VALUE);
        while (this.field_7510 < 0.0F) {
            float f = this.field_7510 * this.method_7349();
            if (this.field_7520 > 0) {
                this.field_7520--;
                this.field_7510 = 1.0F + f / this.method_7349();
            } else {
                this.field_7520 = 0;
                this.field_7510 = 0.0F;
            }
        }
        while (this.field_7510 >= 1.0F) {
            this.field_7510 = (this.field_7510 - 1.0F) * this.method_7349();
            this.field_7520++;
            this.field_7510 /= this.method_7349();
        }
    }

    public int method_7349() {
        if (this.field_7520 >= 30) {
            return 112 + (this.field_7520 - 30) * 9;
        }
        return this.field_7520 >= 15 ? 37 + (this.field_7520 - 15) * 5 : 7 + this.field_7520 * 2;
    }

    // ---- items -----------------------------------------------------------------------------

    @Override
    public class_1799 method_6118(class_1304 slot) {
        return switch (slot) {
            case field_6173 -> this.inventory.method_7391();
            case field_6171 -> this.inventory.field_7544.get(0);
            case field_48824 -> class_1799.field_8037;
            default -> this.inventory.field_7548.get(slot.method_5927());
        };
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {
        switch (slot) {
            case field_6173 -> this.inventory.method_5447(this.inventory.field_7545, stack);
            case field_6171 -> this.inventory.field_7544.set(0, stack);
            case field_48824 -> { }
            default -> this.inventory.field_7548.set(slot.method_5927(), stack);
        }
    }

    public boolean method_7270(class_1799 stack) {
        return this.inventory.method_7394(stack);
    }

    @Nullable
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        return this.method_7329(stack, false, retainOwnership);
    }

    @Nullable
    public class_1542 method_7329(class_1799 stack, boolean throwRandomly, boolean retainOwnership) {
        if (stack.method_7960()) {
            return null;
        }
        class_1542 item = new class_1542(this.method_37908(), this.method_23317(), this.method_23320() - 0.3,
                this.method_23321(), stack);
        item.method_6982(40);
        if (retainOwnership) {
            item.method_48349(this.method_5667());
        }
        // The throwRandomly flag is ignored here and the throw follows yaw only, with no random
        // spread; Minecraft scatters the item when the flag is true and otherwise also aims by
        // pitch.
        float rad = this.method_36454() * ((float) Math.PI / 180F);
        item.method_18800(-Math.sin(rad) * 0.3, 0.1, Math.cos(rad) * 0.3);
        if (!this.method_37908().field_9236) {
            this.method_37908().method_8649(item);
        }
        return item;
    }

    @Override
    public class_1799 method_18866(class_1937 world, class_1799 stack, class_4174 food) {
        this.hungerManager.method_7579(food);
        return super.method_18866(world, stack, food);
    }

    public boolean method_21823() {
        return this.method_5715();
    }

    // ---- ticking ---------------------------------------------------------------------------

    @Override
    public void method_5773() {
        super.method_5773();
        this.itemCooldownManager.method_7903();
        this.inventory.method_7381();
        if (!this.method_37908().field_9236) {
            this.hungerManager.method_7588(this);
            this.collectItems();
        }
    }

    /** Picks up the item entities it touches. */
    private void collectItems() {
        if (!this.method_5805() || this.method_7325()) {
            return;
        }
        class_238 box = this.method_5829().method_1009(1.0, 0.5, 1.0);
        for (class_1542 item : this.method_37908().method_8390(class_1542.class, box, e -> e.method_5805() && !e.method_6977())) {
            class_1799 stack = item.method_6983();
            if (this.inventory.method_7394(stack) && stack.method_7960()) {
                item.method_31472();
            }
        }
    }

    @Override
    public boolean method_5679(class_1282 source) {
        // Minecraft also spares players from drowning, fall, fire and freezing damage when the
        // matching game rule is off; this stub has no such checks.
        return super.method_5679(source) || (this.abilities.field_7480 && !source.method_48789(class_8103.field_42242));
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (this.method_5679(source)) {
            return false;
        }
        return super.method_5643(source, amount);
    }

    @Override
    protected void method_16080(class_3218 world, class_1282 source) {
        super.method_16080(world, source);
        // Minecraft keeps the inventory when the keepInventory game rule is on and first destroys
        // vanishing-cursed items; here every item is dropped.
        this.inventory.method_7388();
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        // Inventory contents are not written here, unlike Minecraft, so items do not survive a
        // save and load.
        nbt.method_10569("XpLevel", this.field_7520);
        nbt.method_10548("XpP", this.field_7510);
        nbt.method_10569("XpTotal", this.field_7495);
        nbt.method_10569("foodLevel", this.hungerManager.method_7586());
        nbt.method_10569("SelectedItemSlot", this.inventory.field_7545);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        this.field_7520 = nbt.method_10550("XpLevel");
        this.field_7510 = nbt.method_10583("XpP");
        this.field_7495 = nbt.method_10550("XpTotal");
        if (nbt.method_10545("foodLevel")) {
            this.hungerManager.method_7580(nbt.method_10550("foodLevel"));
        }
        this.inventory.field_7545 = nbt.method_10550("SelectedItemSlot");
    }
}
