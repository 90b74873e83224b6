// Stand-in for Minecraft's wolf entity model (class_624): only what this mod uses.
package net.minecraft;

public class class_624<T extends class_1493> extends class_583<T> {
    private final class_630 head;
    private final class_630 body;
    private final class_630 upperBody;
    private final class_630 tail;
    private final class_630[] legs;

    public class_624(class_630 root) {
        super(class_1921::method_23578);
        this.head = root.method_32086("head");
        this.body = root.method_32086("body");
        this.upperBody = root.method_32086("upper_body");
        this.tail = root.method_32086("tail");
        this.legs = new class_630[] {root.method_32086("right_hind_leg"), root.method_32086("left_hind_leg"),
                root.method_32086("right_front_leg"), root.method_32086("left_front_leg")};
    }

    public static class_5607 method_32068() {
        class_5609 data = new class_5609();
        class_5610 root = data.method_32111();
        // The head here is a single box, while Minecraft's wolf head also carries ears and a
        // snout.
        root.method_32117("head", class_5606.method_32108().method_32101(0, 0)
                .method_32097(-2.0F, -3.0F, -2.0F, 6.0F, 6.0F, 4.0F), class_5603.method_32090(-1.0F, 13.5F, -7.0F));
        root.method_32117("body", class_5606.method_32108().method_32101(18, 14)
                .method_32097(-3.0F, -2.0F, -3.0F, 6.0F, 9.0F, 6.0F),
                class_5603.method_32091(0.0F, 14.0F, 2.0F, 1.5707964F, 0.0F, 0.0F));
        root.method_32117("upper_body", class_5606.method_32108().method_32101(21, 0)
                .method_32097(-3.0F, -3.0F, -3.0F, 8.0F, 6.0F, 7.0F),
                class_5603.method_32091(-1.0F, 14.0F, -3.0F, 1.5707964F, 0.0F, 0.0F));
        class_5606 leg = class_5606.method_32108().method_32101(0, 18).method_32097(0.0F, 0.0F, -1.0F, 2.0F, 8.0F, 2.0F);
        root.method_32117("right_hind_leg", leg, class_5603.method_32090(-2.5F, 16.0F, 7.0F));
        root.method_32117("left_hind_leg", leg, class_5603.method_32090(0.5F, 16.0F, 7.0F));
        root.method_32117("right_front_leg", leg, class_5603.method_32090(-2.5F, 16.0F, -4.0F));
        root.method_32117("left_front_leg", leg, class_5603.method_32090(0.5F, 16.0F, -4.0F));
        root.method_32117("tail", class_5606.method_32108().method_32101(9, 18)
                .method_32097(0.0F, 0.0F, -1.0F, 2.0F, 8.0F, 2.0F),
                class_5603.method_32091(-1.0F, 12.0F, 8.0F, 0.62831855F, 0.0F, 0.0F));
        return class_5607.method_32110(data, 64, 32);
    }

    /**
     * Only the head turn and leg swing are set. Minecraft's wolf model also sets the tail angle
     * from the wolf's state, tilts the head while begging and poses sitting.
     */
    @Override
    public void method_2819(class_1297 entity, float limbAngle, float limbDistance, float animationProgress,
            float headYaw, float headPitch) {
        head.field_3654 = headPitch * 0.017453292F;
        head.field_3675 = headYaw * 0.017453292F;
        float swing = (float) Math.cos(limbAngle * 0.6662F) * 1.4F * limbDistance;
        legs[0].field_3654 = swing;
        legs[1].field_3654 = -swing;
        legs[2].field_3654 = -swing;
        legs[3].field_3654 = swing;
    }

    @Override
    public void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {
        for (class_630 part : new class_630[] {head, body, upperBody, tail, legs[0], legs[1], legs[2], legs[3]}) {
            part.method_22699(matrices, vertices, light, overlay, color);
        }
    }
}
