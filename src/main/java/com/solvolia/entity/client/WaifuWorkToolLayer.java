package com.solvolia.entity.client;

import com.solvolia.entity.AbstractWaifuEntity;
import com.solvolia.entity.work.WaifuWork;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;

/**
 * Renders the work tool a waifu holds in her main hand on her right arm,
 * reusing {@link WaifuHandItemLayer}'s transform. Items that are not hand
 * tools are not drawn.
 *
 * <p>While a tool is held, the arm's child bones other than her sleeve,
 * hand and forearm are hidden, and shown again once she puts it away.
 */
public class WaifuWorkToolLayer<T extends AbstractWaifuEntity & GeoAnimatable> extends WaifuHandItemLayer<T> {

    /**
     * Both the tool and the bone hiding key off this one name.
     */
    private static final String ARM = "right_arm";

    /** Arm children that stay visible while a tool is drawn. */
    private static final Set<String> BODY = Set.of("right_sleeve", "right_hand", "right_forearm", "right_arm_layer");

    /** Bones WE hid, so re-hide stays idempotent and we un-hide only our own. */
    private final Set<GeoBone> hidden = Collections.newSetFromMap(new WeakHashMap<>());

    public WaifuWorkToolLayer(GeoRenderer<T> renderer) {
        // The glowing predicate is always false, so tools never glow.
        super(renderer, ARM, 0.59375f, e -> false);
    }

    @Override
    protected class_1799 getStackForBone(GeoBone bone, T animatable) {
        // Every bone except the right arm gets null and draws nothing.
        if (!ARM.equals(bone.getName())) {
            return null;
        }
        class_1799 hand = animatable.method_6047();
        // Uses the same isHandTool check as preRender, so the tool is drawn exactly when the arm
        // children are hidden.
        return WaifuWork.isHandTool(hand) ? hand : null;
    }

    @Override
    public void preRender(class_4587 poseStack, T animatable, BakedGeoModel bakedModel, class_1921 renderType,
                          class_4597 bufferSource, class_4588 buffer, float partialTick,
                          int packedLight, int packedOverlay) {
        // With no right_arm bone in the model, nothing is hidden or restored.
        GeoBone arm = bakedModel.getBone(ARM).orElse(null);
        if (arm == null) {
            return;
        }
        // Only while a hand tool is held; otherwise restore the bones we hid.
        boolean working = WaifuWork.isHandTool(animatable.method_6047());
        for (GeoBone child : arm.getChildBones()) {
            // These bones stay visible, so the arm still shows around the tool.
            if (BODY.contains(child.getName())) {
                continue;
            }
            if (working) {
                // Bones that are already hidden are not tracked, so this layer never un-hides
                // something it did not hide.
                if (!child.isHidden()) {
                    child.setHidden(true);
                    // The whole subtree is hidden, not just the child bone.
                    child.setChildrenHidden(true);
                    hidden.add(child);
                }
            } else if (hidden.remove(child)) {
                child.setHidden(false);
                child.setChildrenHidden(false);
            }
        }
    }
}
