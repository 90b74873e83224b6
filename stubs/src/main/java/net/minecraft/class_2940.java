// Stand-in for Minecraft's tracked data key (class_2940): only what this mod uses.
package net.minecraft;

public final class class_2940<T> {
    private final int id;

    public class_2940(int id) {
        this.id = id;
    }

    public int method_12713() {
        return this.id;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof class_2940<?> other && other.id == this.id);
    }

    @Override
    public int hashCode() {
        return this.id;
    }

    @Override
    public String toString() {
        return "<entity data: " + this.id + ">";
    }
}
