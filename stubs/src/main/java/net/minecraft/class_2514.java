// Stand-in for Minecraft's numeric NBT element (class_2514): one boxed number of a fixed type.
package net.minecraft;

public abstract class class_2514 implements class_2520 {
    private final Number value;
    private final byte type;
    private final String suffix;

    protected class_2514(Number value, byte type, String suffix) {
        this.value = value;
        this.type = type;
        this.suffix = suffix;
    }

    /**
     * Here float and double values truncate toward zero (-1.5 gives -1), in this and the three
     * getters below; Minecraft floors them (-2).
     */
    public long method_10699() {
        return value.longValue();
    }

    public int method_10701() {
        return value.intValue();
    }

    public short method_10696() {
        return value.shortValue();
    }

    public byte method_10698() {
        return value.byteValue();
    }

    public double method_10697() {
        return value.doubleValue();
    }

    public float method_10700() {
        return value.floatValue();
    }

    @Override
    public byte method_10711() {
        return type;
    }

    @Override
    public class_2520 method_10707() {
        return this;
    }

    @Override
    public String method_10714() {
        return value + suffix;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && value.equals(((class_2514) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return method_10714();
    }
}
