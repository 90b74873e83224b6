// Stand-in for Minecraft's flying mob navigation (class_1407): only what this mod uses.
package net.minecraft;

public class class_1407 extends class_1408 {
    public class_1407(class_1308 entity, class_1937 world) {
        super(entity, world);
    }

    @Override
    protected boolean canFly() {
        return true;
    }
}
