// Stand-in for Minecraft's NBT list (class_2499): elements of one type, copied deeply.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> values = new ArrayList<>();
    private byte type = field_33250;

    public class_2499() {
    }

    public byte method_10601() {
        return type;
    }

    private void accept(class_2520 element) {
        if (element.method_10711() == field_33250) throw new UnsupportedOperationException("Invalid end tag in list");
        if (type == field_33250) type = element.method_10711();
        else if (type != element.method_10711()) {
            throw new UnsupportedOperationException("Trying to add tag of type " + element.method_10711() + " to list of " + type);
        }
    }

    @Override
    public class_2520 get(int index) {
        return values.get(index);
    }

    public class_2520 method_10534(int index) {
        return values.get(index);
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public class_2520 set(int index, class_2520 element) {
        class_2520 old = values.get(index);
        // With a single element, this stub lets set replace it with an element of another type;
        // Minecraft keeps the list's type and throws.
        if (values.size() == 1) type = field_33250;
        accept(element);
        values.set(index, element);
        return old;
    }

    @Override
    public void add(int index, class_2520 element) {
        accept(element);
        values.add(index, element);
    }

    @Override
    public class_2520 remove(int index) {
        class_2520 old = values.remove(index);
        if (values.isEmpty()) type = field_33250;
        return old;
    }

    @Override
    public void clear() {
        values.clear();
        type = field_33250;
    }

    public class_2487 method_10602(int index) {
        return index >= 0 && index < values.size() && values.get(index) instanceof class_2487 c ? c : new class_2487();
    }

    public String method_10608(int index) {
        if (index < 0 || index >= values.size()) return "";
        class_2520 e = values.get(index);
        return e instanceof class_2519 s ? s.method_10714() : e.toString();
    }

    public double method_10611(int index) {
        return index >= 0 && index < values.size() && values.get(index) instanceof class_2489 n ? n.method_10697() : 0.0;
    }

    public float method_10604(int index) {
        return index >= 0 && index < values.size() && values.get(index) instanceof class_2494 n ? n.method_10700() : 0.0F;
    }

    @Override
    public byte method_10711() {
        return field_33259;
    }

    public class_2499 method_10612() {
        class_2499 copy = new class_2499();
        for (class_2520 e : values) copy.add(e.method_10707());
        return copy;
    }

    @Override
    public class_2520 method_10707() {
        return method_10612();
    }

    @Override
    public String method_10714() {
        return toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < values.size(); i++) sb.append(i == 0 ? "" : ",").append(values.get(i));
        return sb.append(']').toString();
    }
}
