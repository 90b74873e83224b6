// Stand-in for GeckoLib's AnimationController: predicate, triggerable clips, current clip and state.
package software.bernie.geckolib.animation;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

import net.minecraft.class_1309;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    private final String name;
    private final AnimationStateHandler<T> stateHandler;
    private final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
    private final Queue<AnimationProcessor.QueuedAnimation> animationQueue = new ArrayDeque<>();
    private State animationState = State.STOPPED;
    @Nullable private RawAnimation currentRawAnimation;
    @Nullable private AnimationProcessor.QueuedAnimation currentAnimation;
    @Nullable private RawAnimation triggeredAnimation;
    @Nullable private String triggeredName;

    /**
     * The animatable and transition ticks are dropped in this stub, whereas GeckoLib keeps the
     * transition length and blends into each new animation over that many ticks.
     */
    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> stateHandler) {
        this.name = name;
        this.stateHandler = stateHandler;
    }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        this.triggerableAnimations.put(name, animation);
        return this;
    }

    // Takes a handler of living entities (not a Function of T) so raw controllers accept the mod's method reference.
    // The speed only paces keyframes, and none load here, so it is not kept.
    public AnimationController<T> setAnimationSpeedHandler(SpeedHandler speedHandler) {
        return this;
    }

    public String getName() {
        return this.name;
    }

    public State getAnimationState() {
        return this.animationState;
    }

    @Nullable
    public AnimationProcessor.QueuedAnimation getCurrentAnimation() {
        return this.currentAnimation;
    }

    public boolean tryTriggerAnimation(String animName) {
        RawAnimation animation = this.triggerableAnimations.get(animName);
        if (animation == null) return false;
        this.triggeredAnimation = animation;
        this.triggeredName = animName;
        this.currentRawAnimation = null;
        setAnimation(animation);
        return true;
    }

    public void stopTriggeredAnimation(@Nullable String animName) {
        if (this.triggeredAnimation == null || (animName != null && !animName.equals(this.triggeredName))) return;
        this.triggeredAnimation = null;
        this.triggeredName = null;
        stop();
    }

    // Queues the clips of a new animation; the one already running is left alone.
    public void setAnimation(@Nullable RawAnimation animation) {
        if (animation == null || animation.getAnimationStages().isEmpty()) {
            stop();
            return;
        }
        if (animation.equals(this.currentRawAnimation)) return;
        this.currentRawAnimation = animation;
        this.animationQueue.clear();
        for (RawAnimation.Stage stage : animation.getAnimationStages()) {
            this.animationQueue.add(new AnimationProcessor.QueuedAnimation(new Animation(stage.animationName()), stage.loop()));
        }
        nextAnimation();
    }

    public void stop() {
        this.animationState = State.STOPPED;
        this.currentAnimation = null;
        this.currentRawAnimation = null;
        this.animationQueue.clear();
    }

    // One controller tick: a play-once clip has no keyframes loaded, so it ends here; then the predicate runs
    // unless a triggered animation is still playing.
    public void process(AnimationState<T> state) {
        if (this.currentAnimation != null && !this.currentAnimation.loop()) nextAnimation();
        if (this.triggeredAnimation != null) return;
        if (this.stateHandler.handle(state.withController(this)) == PlayState.STOP) stop();
    }

    private void nextAnimation() {
        this.currentAnimation = this.animationQueue.poll();
        if (this.currentAnimation != null) {
            this.animationState = State.RUNNING;
            return;
        }
        this.animationState = State.STOPPED;
        if (this.triggeredAnimation != null) {
            this.triggeredAnimation = null;
            this.triggeredName = null;
            this.currentRawAnimation = null;
        }
    }

    /**
     * Only two states exist in this stub, whereas GeckoLib's controller also reports transitioning
     * and paused states.
     */
    public enum State {
        RUNNING,
        STOPPED
    }

    @FunctionalInterface
    public interface SpeedHandler {
        double getSpeed(class_1309 entity);
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
