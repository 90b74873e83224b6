// Stand-in for Minecraft's loot table (class_52): weighted item entries, one rolled per roll.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class class_52 {
    public static final class_52 field_948 = new class_52(List.of());

    private final List<Entry> entries;

    public class_52(List<Entry> entries) {
        this.entries = List.copyOf(entries);
    }

    /** One entry: the stack it gives and its weight. */
    public record Entry(Supplier<class_1799> stack, int weight) {
    }

    public List<class_1799> method_51878(class_8567 parameters) {
        List<class_1799> out = new ArrayList<>();
        int total = 0;
        for (Entry e : entries) total += e.weight();
        if (total <= 0) return out;
        int roll = parameters.method_51863().method_8409().method_43048(total);
        for (Entry e : entries) {
            roll -= e.weight();
            if (roll < 0) {
                out.add(e.stack().get());
                break;
            }
        }
        return out;
    }
}
