// Stand-in for Minecraft's fluid (class_3611): only what this mod uses.
package net.minecraft;

public class class_3611 {
    private final String name;
    private final boolean still;
    private final class_3610 defaultState;

    protected class_3611(String name, boolean still) {
        this.name = name;
        this.still = still;
        // Each fluid gets one fixed state, unlike Minecraft, where flowing fluids have a state per
        // level.
        this.defaultState = new class_3610(this, name.equals("empty") ? 0 : 8);
    }

    public class_3610 method_15785() {
        return defaultState;
    }

    public boolean method_15793(class_3610 state) {
        return still;
    }

    @Override
    public String toString() {
        return name;
    }
}
