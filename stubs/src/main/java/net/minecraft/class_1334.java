// Stand-in for Minecraft's jump control (class_1334): only what this mod uses.
package net.minecraft;

public class class_1334 {
    private final class_1308 entity;
    protected boolean field_6363;

    public class_1334(class_1308 entity) {
        this.entity = entity;
    }

    public void method_6233() {
        this.field_6363 = true;
    }

    public void method_6234() {
        this.entity.method_6100(this.field_6363);
        this.field_6363 = false;
    }
}
