// Stand-in for Minecraft's entity render dispatcher (class_898): only what this mod uses; renderers are built on demand.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import org.joml.Quaternionf;

public class class_898 {
    public class_4184 field_4686;
    private final class_310 client;
    private final Map<class_1299<?>, class_897<?>> renderers = new HashMap<>();
    private class_1007 playerRenderer;
    private Quaternionf rotation;

    public class_898(class_310 client) {
        this.client = client;
    }

    public void method_3941(class_1937 world, class_4184 camera, class_1297 target) {
        this.field_4686 = camera;
        this.rotation = camera.method_23767();
    }

    public Quaternionf method_24197() {
        if (rotation != null) {
            return rotation;
        }
        return field_4686 == null ? new Quaternionf() : field_4686.method_23767();
    }

    public void method_24196(Quaternionf rotation) {
        this.rotation = rotation;
    }

    // Shadows are drawing, which does nothing here.
    public void method_3948(boolean renderShadows) {
    }

    /**
     * Renderers are built the first time each type is asked for, and the player renderer always
     * takes the wide model, unlike the game, which builds all renderers when resources reload and
     * picks the model from the skin. A type with no registered factory throws here.
     */
    @SuppressWarnings("unchecked")
    public <T extends class_1297> class_897<? super T> method_3953(T entity) {
        if (entity instanceof class_742) {
            if (playerRenderer == null) {
                playerRenderer = new class_1007(client.entityRendererContext(), false);
                addFeatures(class_1299.field_6097, playerRenderer);
            }
            return (class_897<? super T>) playerRenderer;
        }
        class_1299<?> type = entity.method_5864();
        class_897<?> renderer = renderers.get(type);
        if (renderer == null) {
            class_5617<?> factory = EntityRendererRegistry.get(type);
            if (factory == null) {
                throw new IllegalStateException("No renderer registered for " + type);
            }
            renderer = factory.create(client.entityRendererContext());
            if (renderer instanceof class_922<?, ?> living) {
                addFeatures(type, living);
            }
            renderers.put(type, renderer);
        }
        return (class_897<? super T>) renderer;
    }

    // Fabric's hook: mods add feature renderers to each living entity renderer once it is built.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void addFeatures(class_1299<?> type, class_922 living) {
        LivingEntityFeatureRendererRegistrationCallback.EVENT.invoker().registerRenderers(
                (class_1299<? extends class_1309>) type, living,
                new LivingEntityFeatureRendererRegistrationCallback.RegistrationHelper() {
                    @Override
                    public <T extends class_1309> void register(class_3887<T, ? extends class_583<T>> feature) {
                        living.method_4046((class_3887) feature);
                    }
                }, client.entityRendererContext());
    }

    public <E extends class_1297> void method_3954(E entity, double x, double y, double z, float yaw, float tickDelta,
            class_4587 matrices, class_4597 vertexConsumers, int light) {
        class_897<? super E> renderer = method_3953(entity);
        matrices.method_22903();
        matrices.method_22904(x, y, z);
        renderer.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
        matrices.method_22909();
    }
}
