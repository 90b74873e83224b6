// Stand-in for Minecraft's shaped recipe (class_1869): a width x height pattern of ingredients.
package net.minecraft;

public class class_1869 implements class_3955 {
    private final int width;
    private final int height;
    private final class_2371<class_1856> ingredients;
    private final class_1799 result;

    public class_1869(int width, int height, class_2371<class_1856> ingredients, class_1799 result) {
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
        this.result = result;
    }

    public int method_8150() {
        return width;
    }

    public int method_8158() {
        return height;
    }

    @Override
    public class_2371<class_1856> method_8117() {
        return ingredients;
    }

    @Override
    public class_1799 method_8110(class_7225.class_7874 registries) {
        return result.method_7972();
    }

    /** Matches a square grid input whose top-left corner holds the pattern. */
    @Override
    public boolean method_8115(class_9695 input, class_1937 world) {
        // The game also accepts the pattern mirrored left to right; this stub tests it only as
        // written.
        int side = (int) Math.round(Math.sqrt(input.method_59983()));
        if (side < width || side < height) return false;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                class_1856 ing = x < width && y < height ? ingredients.get(y * width + x) : class_1856.field_9017;
                if (!ing.test(input.method_59984(y * side + x))) return false;
            }
        }
        return true;
    }
}
