// Stand-in for Minecraft's abstract furnace block entity (class_2609): burns fuel and smelts its input by its recipe type over ticks.
package net.minecraft;

public abstract class class_2609 extends class_2624 implements class_3908 {
    /** Ticks one coal burns; the coals are the only fuel these stand-ins have. */
    private static final int COAL_BURN_TICKS = 1600;

    /** Slot 0 input, 1 fuel, 2 output. */
    protected final class_2371<class_1799> field_11906 = class_2371.method_10213(3, class_1799.field_8037);
    private final class_3956<? extends class_1874> recipeType;
    private int burnTime;
    private int cookTime;

    protected class_2609(class_2591<?> type, class_2338 pos, class_2680 state, class_3956<? extends class_1874> recipeType) {
        super(type, pos, state);
        this.recipeType = recipeType;
    }

    @Override
    protected class_2371<class_1799> method_11282() {
        return field_11906;
    }

    @Override
    public boolean method_5437(int slot, class_1799 stack) {
        return slot != 2;
    }

    public static boolean method_11195(class_1799 stack) {
        return stack.method_31573(class_3489.field_17487);
    }

    @Override
    public class_1703 method_17357(int syncId, class_1661 playerInventory, class_1657 player) {
        return new class_3858(syncId, playerInventory, this);
    }

    /** One tick: the fire burns down, takes a new fuel when there is something to smelt, cooks the input into the output. */
    public static void method_31651(class_1937 world, class_2338 pos, class_2680 state, class_2609 furnace) {
        boolean wasLit = furnace.burnTime > 0;
        if (wasLit) furnace.burnTime--;
        class_1799 input = furnace.field_11906.get(0);
        class_1799 fuel = furnace.field_11906.get(1);
        class_1874 recipe = input.method_7960() ? null : world.method_8433()
                .method_8132(furnace.recipeType, new class_9696(input), world).map(class_8786::comp_1933).orElse(null);
        class_1799 result = recipe == null ? class_1799.field_8037 : recipe.method_8110(world.method_30349());
        boolean canSmelt = recipe != null && furnace.fits(result);
        if (furnace.burnTime <= 0 && canSmelt && method_11195(fuel)) {
            furnace.burnTime = COAL_BURN_TICKS;
            fuel.method_7934(1);
        }
        if (furnace.burnTime > 0 && canSmelt) {
            if (++furnace.cookTime >= recipe.method_8167()) {
                furnace.cookTime = 0;
                class_1799 output = furnace.field_11906.get(2);
                if (output.method_7960()) furnace.field_11906.set(2, result);
                else output.method_7933(result.method_7947());
                input.method_7934(1);
            }
        } else {
            furnace.cookTime = 0;
        }
        boolean lit = furnace.burnTime > 0;
        if (wasLit != lit) world.method_8652(pos, state.method_11657(class_2363.field_11105, lit), 3);
    }

    /** Whether the result goes onto what the output slot holds. */
    private boolean fits(class_1799 result) {
        class_1799 output = field_11906.get(2);
        return output.method_7960() || class_1799.method_31577(output, result)
                && output.method_7947() + result.method_7947() <= output.method_7914();
    }
}
