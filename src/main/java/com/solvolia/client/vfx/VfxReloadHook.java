/*
 * Registers a client resource reload listener that reruns VfxCommand.reloadAll whenever client
 * resources reload, so VFX data follows resource pack changes.
 */
package com.solvolia.client.vfx;

import com.solvolia.vfx.VfxCommand;

import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_2960;
import net.minecraft.class_3264;
import net.minecraft.class_3300;

public final class VfxReloadHook {
    private VfxReloadHook() {
    }

    public static void init() {
        ResourceManagerHelper.get(class_3264.field_14188)
                .registerReloadListener(new SimpleSynchronousResourceReloadListener() {
                    @Override
                    public class_2960 getFabricId() {
                        // Fabric identifies the listener by this id, so it must not clash with any
                        // other listener's id.
                        return class_2960.method_60655("solvolia", "vfx_reload");
                    }

                    @Override
                    public void method_14491(class_3300 manager) {
                        // Runs synchronously as part of the reload and does not read the manager
                        // passed in.
                        VfxCommand.reloadAll();
                    }
                });
    }
}
