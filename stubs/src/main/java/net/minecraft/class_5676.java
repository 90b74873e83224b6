// Stand-in for Minecraft's cycling button (class_5676): each press moves to the next value and tells its callback.
package net.minecraft;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

public class class_5676<T> extends class_4264 {
    private final class_2561 optionText;
    private final List<T> values;
    private final Function<T, class_2561> valueToText;
    private final class_5679<T> callback;
    private int index;
    private T value;

    class_5676(int x, int y, int width, int height, class_2561 optionText, List<T> values, int index, T value,
            Function<T, class_2561> valueToText, class_5679<T> callback) {
        super(x, y, width, height, message(optionText, valueToText.apply(value)));
        this.optionText = optionText;
        this.values = values;
        this.index = index;
        this.value = value;
        this.valueToText = valueToText;
        this.callback = callback;
    }

    public static <T> class_5680<T> method_32606(Function<T, class_2561> valueToText) {
        return new class_5680<>(valueToText);
    }

    public static class_5680<Boolean> method_32613(boolean initialValue) {
        return new class_5680<Boolean>(on -> class_2561.method_43471(on ? "options.on" : "options.off"))
                .method_32624(Boolean.TRUE, Boolean.FALSE).method_32619(initialValue);
    }

    @Override
    public void method_25306() {
        // Each press always steps forward, whereas Minecraft's cycling button steps backward while
        // Shift is held.
        index = Math.floorMod(index + 1, values.size());
        value = values.get(index);
        method_25355(message(optionText, valueToText.apply(value)));
        callback.onValueChange(this, value);
    }

    private static class_2561 message(class_2561 optionText, class_2561 valueText) {
        return optionText.method_27661().method_10852(class_2561.method_43470(": ")).method_10852(valueText);
    }

    @FunctionalInterface
    public interface class_5679<T> {
        void onValueChange(class_5676<T> button, T value);
    }

    public static class class_5680<T> {
        private final Function<T, class_2561> valueToText;
        private List<T> values = List.of();
        private T initialValue;

        public class_5680(Function<T, class_2561> valueToText) {
            this.valueToText = valueToText;
        }

        @SafeVarargs
        public final class_5680<T> method_32624(T... values) {
            this.values = Arrays.asList(values);
            return this;
        }

        public class_5680<T> method_32619(T value) {
            this.initialValue = value;
            return this;
        }

        public class_5676<T> method_32617(int x, int y, int width, int height, class_2561 optionText,
                class_5679<T> callback) {
            // With no values and no initial value this fails with IndexOutOfBoundsException, where
            // Minecraft's builder throws IllegalStateException.
            T value = initialValue != null ? initialValue : values.get(0);
            return new class_5676<>(x, y, width, height, optionText, values, Math.max(values.indexOf(value), 0), value,
                    valueToText, callback);
        }
    }
}
