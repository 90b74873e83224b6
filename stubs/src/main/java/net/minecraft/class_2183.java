// Stand-in for Minecraft's entity anchor argument (class_2183): only what this mod uses.
package net.minecraft;

public class class_2183 {
    public enum class_2184 {
        field_9851;

        public class_243 method_9302(class_1297 entity) {
            return entity.method_33571();
        }
    }
}
