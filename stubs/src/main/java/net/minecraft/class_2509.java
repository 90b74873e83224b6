// Stand-in for Minecraft's NBT format operations (class_2509): lets codecs build NBT elements.
package net.minecraft;

import com.mojang.serialization.DynamicOps;
import java.util.Map;
import java.util.stream.Stream;

public class class_2509 implements DynamicOps<class_2520> {
    public static final class_2509 field_11560 = new class_2509();

    protected class_2509() {
    }

    @Override
    public class_2520 empty() {
        // Minecraft returns the end element here; this stub returns a new empty compound.
        return new class_2487();
    }

    @Override
    public class_2520 createNumeric(Number number) {
        // Minecraft always builds a double element here; this stub keeps the boxed number's type.
        if (number instanceof Byte b) return class_2481.method_23233(b);
        if (number instanceof Short s) return class_2516.method_23254(s);
        if (number instanceof Integer i) return class_2497.method_23247(i);
        if (number instanceof Long l) return class_2503.method_23251(l);
        if (number instanceof Float f) return class_2494.method_23244(f);
        return class_2489.method_23241(number.doubleValue());
    }

    @Override
    public class_2520 createString(String value) {
        return class_2519.method_23256(value);
    }

    @Override
    public class_2520 createList(Stream<class_2520> input) {
        class_2499 list = new class_2499();
        input.forEach(list::add);
        return list;
    }

    @Override
    public class_2520 createMap(Map<class_2520, class_2520> map) {
        class_2487 compound = new class_2487();
        map.forEach((k, v) -> compound.method_10566(k.method_10714(), v));
        return compound;
    }
}
