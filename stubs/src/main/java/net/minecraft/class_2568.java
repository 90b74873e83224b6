// Stand-in for Minecraft's hover event (class_2568): an action and its contents.
package net.minecraft;

public final class class_2568 {
    private final class_5247<?> action;
    private final Object contents;

    public <T> class_2568(class_5247<T> action, T contents) {
        this.action = action;
        this.contents = contents;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2568 h && h.action == action && java.util.Objects.equals(h.contents, contents);
    }

    @Override
    public int hashCode() {
        return action.hashCode() * 31 + java.util.Objects.hashCode(contents);
    }

    /**
     * Only one action exists in this stub, and it has no name; Minecraft's hover events have more.
     */
    public static final class class_5247<T> {
        public static final class_5247<class_2561> field_24342 = new class_5247<>();

        private class_5247() {
        }
    }
}
