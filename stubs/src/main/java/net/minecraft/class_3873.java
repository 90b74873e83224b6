// Stand-in for Minecraft's furnace screen (class_3873, FurnaceScreen): the furnace menu's screen; drawing it does nothing.
package net.minecraft;

public class class_3873 extends class_465<class_3858> {
    public class_3873(class_3858 handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
    }
}
