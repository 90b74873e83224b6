// Stand-in for Minecraft's GL state manager: only what this mod uses (no GL device, calls do nothing).
package com.mojang.blaze3d.platform;

public class GlStateManager {
    public static void _glBindFramebuffer(int target, int framebuffer) {
    }

    public enum class_4535 {
        DST_COLOR, ONE, ONE_MINUS_DST_COLOR, SRC_ALPHA
    }

    public enum class_4534 {
        ONE, ONE_MINUS_SRC_ALPHA, ZERO
    }
}
