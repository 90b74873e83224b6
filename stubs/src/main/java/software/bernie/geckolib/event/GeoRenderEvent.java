// Stand-in for GeckoLib's render events: only the entity pre-render event this mod listens to.
package software.bernie.geckolib.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_1297;
import net.minecraft.class_4587;

public interface GeoRenderEvent {
    interface Entity extends GeoRenderEvent {
        class_1297 getEntity();

        // Fired before an entity renders; a listener answering false cancels the frame.
        final class Pre implements Entity {
            public static final Listeners EVENT = new Listeners();

            private final class_1297 entity;
            private final class_4587 poseStack;
            private final float partialTick;

            /**
             * Carries only the entity, pose stack and partial tick in this stub, whereas
             * GeckoLib's Pre event also holds the renderer, buffer source and packed light.
             */
            public Pre(class_1297 entity, class_4587 poseStack, float partialTick) {
                this.entity = entity;
                this.poseStack = poseStack;
                this.partialTick = partialTick;
            }

            @Override
            public class_1297 getEntity() {
                return this.entity;
            }

            public class_4587 getPoseStack() {
                return this.poseStack;
            }

            public float getPartialTick() {
                return this.partialTick;
            }

            @FunctionalInterface
            public interface Listener {
                boolean handle(Pre event);
            }

            public static final class Listeners {
                private final List<Listener> listeners = new CopyOnWriteArrayList<>();

                public void register(Listener listener) {
                    this.listeners.add(listener);
                }

                public boolean fire(Pre event) {
                    for (Listener listener : this.listeners) {
                        if (!listener.handle(event)) return false;
                    }
                    return true;
                }
            }
        }
    }
}
