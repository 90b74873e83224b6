// Stand-in for a vanilla block class of Minecraft (class_2258) that this mod tests with instanceof.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public class class_2258 extends class_2248 {
    public static final MapCodec<class_2258> CODEC = method_54094(class_2258::new);

    public class_2258(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected MapCodec<? extends class_2258> method_53969() {
        return CODEC;
    }
}
