// Stand-in for Minecraft's cooking recipe (class_1874): one ingredient cooked into a result.
package net.minecraft;

public abstract class class_1874 implements class_1860<class_9696> {
    protected final class_3956<?> type;
    protected final class_1856 ingredient;
    protected final class_1799 result;
    protected final int cookingTime;

    protected class_1874(class_3956<?> type, class_1856 ingredient, class_1799 result, int cookingTime) {
        this.type = type;
        this.ingredient = ingredient;
        this.result = result;
        this.cookingTime = cookingTime;
    }

    @Override
    public boolean method_8115(class_9696 input, class_1937 world) {
        return ingredient.test(input.comp_2676());
    }

    /**
     * Gives a copy, unlike the game's cooking recipe, whose result getter hands back its stored
     * stack.
     */
    @Override
    public class_1799 method_8110(class_7225.class_7874 registries) {
        return result.method_7972();
    }

    @Override
    public class_2371<class_1856> method_8117() {
        class_2371<class_1856> list = class_2371.method_10211();
        list.add(ingredient);
        return list;
    }

    public int method_8167() {
        return cookingTime;
    }

    @Override
    public class_3956<?> method_17716() {
        return type;
    }
}
