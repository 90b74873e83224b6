// Stand-in for Minecraft's ingredient (class_1856): the stacks that match one recipe slot.
package net.minecraft;

import java.util.Arrays;
import java.util.function.Predicate;
import org.jetbrains.annotations.Nullable;

public final class class_1856 implements Predicate<class_1799> {
    public static final class_1856 field_9017 = new class_1856(new class_1799[0]);

    private final class_1799[] matchingStacks;

    private class_1856(class_1799[] matchingStacks) {
        this.matchingStacks = matchingStacks;
    }

    public static class_1856 method_8101(class_1799... stacks) {
        return new class_1856(Arrays.stream(stacks).filter(s -> !s.method_7960()).map(class_1799::method_7972).toArray(class_1799[]::new));
    }

    public class_1799[] method_8105() {
        return matchingStacks;
    }

    @Override
    public boolean test(@Nullable class_1799 stack) {
        if (stack == null) return false;
        if (matchingStacks.length == 0) return stack.method_7960();
        for (class_1799 s : matchingStacks) {
            if (stack.method_31574(s.method_7909())) return true;
        }
        return false;
    }
}
