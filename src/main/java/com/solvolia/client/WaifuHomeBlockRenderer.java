package com.solvolia.client;

import com.solvolia.block.WaifuHomeBlockEntity;

import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5614;
import net.minecraft.class_776;
import net.minecraft.class_827;

/** Renderer del {@link WaifuHomeBlockEntity}: dibuja el estado de bloque que imita. */
public class WaifuHomeBlockRenderer implements class_827<WaifuHomeBlockEntity> {
    private final class_776 blockRenderer;

    public WaifuHomeBlockRenderer(class_5614.class_5615 context) {
        this.blockRenderer = context.method_32141();
    }

    @Override
    public void method_3569(WaifuHomeBlockEntity blockEntity, float partialTick, class_4587 poseStack,
                            class_4597 bufferSource, int packedLight, int packedOverlay) {
        // The push and pop keep any change made during the block draw out of the shared pose
        // stack.
        poseStack.method_22903();
        // Dibuja el bloque imitado con la luz del entorno y sin overlay.
        this.blockRenderer.method_3353(blockEntity.mimicState(), poseStack, bufferSource, packedLight,
            class_4608.field_21444);
        poseStack.method_22909();
    }
}
