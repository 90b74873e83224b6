// Stand-in for Minecraft's packet buffer (class_2540): a view of a netty buffer with var-ints and strings.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

public class class_2540 extends DuplicatedByteBuf {
    public class_2540(ByteBuf parent) {
        super(parent);
    }

    public int method_10816() {
        return class_9135.readVarInt(this);
    }

    public class_2540 method_10804(int value) {
        class_9135.writeVarInt(this, value);
        return this;
    }

    public String method_10800(int maxLength) {
        return class_9135.readString(this, maxLength);
    }

    public class_2540 method_10788(String s, int maxLength) {
        class_9135.writeString(this, s, maxLength);
        return this;
    }
}
