// Stand-in for Minecraft's NBT helpers (class_2512): UUIDs, block positions and block states in NBT.
package net.minecraft;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public final class class_2512 {
    private class_2512() {
    }

    public static class_2495 method_25929(UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        return new class_2495(new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public static UUID method_25930(class_2520 element) {
        if (!(element instanceof class_2495 array) || array.method_10588().length != 4) {
            throw new IllegalArgumentException("Could not convert " + element + " to UUID: expected 4-element int array");
        }
        int[] a = array.method_10588();
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public static class_2520 method_10692(class_2338 pos) {
        return new class_2495(new int[]{pos.method_10263(), pos.method_10264(), pos.method_10260()});
    }

    public static Optional<class_2338> method_10691(class_2487 nbt, String key) {
        int[] a = nbt.method_10561(key);
        return a.length == 3 ? Optional.of(new class_2338(a[0], a[1], a[2])) : Optional.empty();
    }

    public static class_2487 method_10686(class_2680 state) {
        class_2487 nbt = new class_2487();
        nbt.method_10582("Name", class_7923.field_41175.method_10221(state.method_26204()).toString());
        Map<class_2769<?>, Comparable<?>> entries = state.method_11656();
        if (!entries.isEmpty()) {
            class_2487 props = new class_2487();
            entries.forEach((property, value) -> props.method_10582(property.method_11899(), valueName(property, value)));
            nbt.method_10566("Properties", props);
        }
        return nbt;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String valueName(class_2769<T> property, Comparable<?> value) {
        return property.method_11901((T) value);
    }

    public static class_2680 method_10681(class_7871<class_2248> blocks, class_2487 nbt) {
        if (!nbt.method_10573("Name", class_2520.field_33258)) return class_2246.field_10124.method_9564();
        class_2960 id = class_2960.method_60654(nbt.method_10558("Name"));
        Optional<class_6880.class_6883<class_2248>> block = blocks.method_46746(class_5321.method_29179(class_7924.field_41254, id));
        if (block.isEmpty()) return class_2246.field_10124.method_9564();
        class_2680 state = block.get().comp_349().method_9564();
        if (nbt.method_10573("Properties", class_2520.field_33260)) {
            class_2487 props = nbt.method_10562("Properties");
            class_2689<class_2248, class_2680> manager = block.get().comp_349().method_9595();
            for (String name : props.method_10541()) {
                class_2769<?> property = manager.method_11663(name);
                if (property != null) state = withValue(state, property, props.method_10558(name));
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> class_2680 withValue(class_2680 state, class_2769<T> property, String value) {
        Optional<T> parsed = property.method_11900(value);
        // An unparsable value leaves the state unchanged without the warning Minecraft logs.
        return parsed.isPresent() ? state.method_11657(property, parsed.get()) : state;
    }
}
