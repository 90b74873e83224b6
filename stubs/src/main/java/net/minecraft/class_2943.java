// Stand-in for Minecraft's tracked data handler registry (class_2943): only what this mod uses.
package net.minecraft;

import java.util.Optional;
import java.util.UUID;

import org.joml.Vector3f;

public class class_2943 {
    public static final class_2941<Byte> field_13319 = new class_2941<>() {};
    public static final class_2941<Integer> field_13327 = new class_2941<>() {};
    public static final class_2941<Long> field_39965 = new class_2941<>() {};
    public static final class_2941<Float> field_13320 = new class_2941<>() {};
    public static final class_2941<String> field_13326 = new class_2941<>() {};
    public static final class_2941<Boolean> field_13323 = new class_2941<>() {};
    public static final class_2941<class_2680> field_13312 = new class_2941<>() {};
    public static final class_2941<Optional<UUID>> field_13313 = new class_2941<>() {};
    public static final class_2941<class_1799> field_13322 = new class_2941<>() {
        @Override
        public class_1799 method_12714(class_1799 value) {
            return value.method_7972();
        }
    };
    public static final class_2941<Vector3f> field_42237 = new class_2941<>() {
        @Override
        public Vector3f method_12714(Vector3f value) {
            return new Vector3f(value);
        }
    };
}
