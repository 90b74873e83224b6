// Stand-in for Minecraft's affine transformation (class_4590): translation, rotations and scale, with its codec.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class class_4590 {
    /**
     * This stub only writes; Minecraft's codec also reads this four-field form back and accepts a
     * 16-float matrix instead.
     */
    public static final Codec<class_4590> field_42533 = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, class_4590 value) {
            Map<T, T> map = new LinkedHashMap<>();
            map.put(ops.createString("translation"), floats(ops, value.translation.x, value.translation.y, value.translation.z));
            map.put(ops.createString("left_rotation"), floats(ops, value.leftRotation.x, value.leftRotation.y, value.leftRotation.z, value.leftRotation.w));
            map.put(ops.createString("scale"), floats(ops, value.scale.x, value.scale.y, value.scale.z));
            map.put(ops.createString("right_rotation"), floats(ops, value.rightRotation.x, value.rightRotation.y, value.rightRotation.z, value.rightRotation.w));
            return DataResult.success(ops.createMap(map));
        }
    };

    private final Vector3f translation;
    private final Quaternionf leftRotation;
    private final Vector3f scale;
    private final Quaternionf rightRotation;

    public class_4590(Vector3f translation, Quaternionf leftRotation, Vector3f scale, Quaternionf rightRotation) {
        this.translation = translation != null ? new Vector3f(translation) : new Vector3f();
        this.leftRotation = leftRotation != null ? new Quaternionf(leftRotation) : new Quaternionf();
        this.scale = scale != null ? new Vector3f(scale) : new Vector3f(1.0F, 1.0F, 1.0F);
        this.rightRotation = rightRotation != null ? new Quaternionf(rightRotation) : new Quaternionf();
    }

    private static <T> T floats(DynamicOps<T> ops, float... values) {
        Stream.Builder<T> out = Stream.builder();
        for (float v : values) out.add(ops.createFloat(v));
        return ops.createList(out.build());
    }
}
