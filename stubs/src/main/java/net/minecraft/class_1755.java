// Stand-in for Minecraft's bucket item (class_1755, BucketItem): a full bucket pours its fluid's source block where the player looks.
package net.minecraft;

public class class_1755 extends class_1792 {
    private final class_2248 fluidBlock;

    public class_1755(class_2248 fluidBlock, class_1792.class_1793 settings) {
        super(settings);
        this.fluidBlock = fluidBlock;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (!(user.method_5745(5.0, 0.0F, false) instanceof class_3965 hit) || hit.method_17783() != class_239.class_240.field_1332) {
            return class_1271.method_22430(stack);
        }
        class_2338 pos = world.method_8320(hit.method_17777()).method_45474() ? hit.method_17777()
                : hit.method_17777().method_10093(hit.method_17780());
        if (!world.method_8320(pos).method_45474()) return class_1271.method_22431(stack);
        // Unlike Minecraft's bucket, no build-permission check, waterlogging, ultrawarm
        // evaporation or sound happens here.
        world.method_8652(pos, fluidBlock.method_9564(), 11);
        return class_1271.method_22428(user.method_31549().field_7477 ? stack : new class_1799(class_1802.field_8550));
    }
}
