// Stand-in for Minecraft's handled screen (class_465): holds its menu; slot clicks go to the menu through the client.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public abstract class class_465<T extends class_1703> extends class_437 implements class_3936<T> {
    protected int field_2792 = 176;
    protected int field_2779 = 166;
    protected final T field_2797;
    protected final class_2561 field_29347 = class_2561.method_43471("container.inventory");
    @Nullable
    protected class_1735 field_2787;
    protected int field_2776;
    protected int field_2800;

    public class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.field_2797 = handler;
    }

    @Override
    protected void method_25426() {
        this.field_2776 = (field_22789 - field_2792) / 2;
        this.field_2800 = (field_22790 - field_2779) / 2;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_51448().method_22903();
        context.method_51448().method_46416(field_2776, field_2800, 0.0F);
        field_2787 = null;
        // Unlike Minecraft, no hover highlight or cursor-held stack is drawn, and every slot
        // counts whether it is enabled or not.
        for (class_1735 slot : field_2797.field_7761) {
            method_2385(context, slot);
            if (method_2387(slot, mouseX, mouseY)) {
                field_2787 = slot;
            }
        }
        method_2388(context, mouseX, mouseY);
        context.method_51448().method_22909();
        method_2380(context, mouseX, mouseY);
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25420(context, mouseX, mouseY, delta);
        method_2389(context, delta, mouseX, mouseY);
    }

    protected abstract void method_2389(class_332 context, float delta, int mouseX, int mouseY);

    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        context.method_51439(field_22793, field_22785, 8, 6, 4210752, false);
        context.method_51439(field_22793, field_29347, 8, field_2779 - 94, 4210752, false);
    }

    protected void method_2385(class_332 context, class_1735 slot) {
        context.method_51427(slot.method_7677(), slot.field_7873, slot.field_7872);
    }

    protected void method_2380(class_332 context, int x, int y) {
        // Minecraft also requires the cursor stack to be empty before it shows this tooltip.
        if (field_2787 != null && field_2787.method_7681()) {
            context.method_51446(field_22793, field_2787.method_7677(), x, y);
        }
    }

    protected boolean method_2378(int x, int y, int width, int height, double pointX, double pointY) {
        pointX -= field_2776;
        pointY -= field_2800;
        return pointX >= x - 1 && pointX < x + width + 1 && pointY >= y - 1 && pointY < y + height + 1;
    }

    private boolean method_2387(class_1735 slot, double pointX, double pointY) {
        return method_2378(slot.field_7873, slot.field_7872, 16, 16, pointX, pointY);
    }

    @Nullable
    private class_1735 method_2386(double x, double y) {
        for (class_1735 slot : field_2797.field_7761) {
            if (method_2387(slot, x, y)) {
                return slot;
            }
        }
        return null;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (super.method_25402(mouseX, mouseY, button)) {
            return true;
        }
        class_1735 slot = method_2386(mouseX, mouseY);
        if (slot != null) {
            // Every click on a slot goes out as a plain pickup here; Minecraft also handles
            // shift-clicks, double-clicks, dragging, middle-clicks and clicks outside the window.
            method_2383(slot, slot.field_7874, button, class_1713.field_7790);
            return true;
        }
        return false;
    }

    protected void method_2383(@Nullable class_1735 slot, int slotId, int button, class_1713 actionType) {
        if (slot != null) {
            slotId = slot.field_7874;
        }
        if (field_22787 != null && field_22787.field_1761 != null) {
            field_22787.field_1761.method_2906(field_2797.field_7763, slotId, button, actionType, field_22787.field_1724);
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25419() {
        if (field_22787 != null && field_22787.field_1724 != null) {
            field_22787.field_1724.method_7346();
        }
        super.method_25419();
    }

    @Override
    public T method_17577() {
        return field_2797;
    }
}
