// Stand-in for Minecraft's sound manager (class_1144): no audio device; it records what is playing.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1144 {
    private final List<class_1113> playing = new ArrayList<>();
    private final List<class_1113> startedThisTick = new ArrayList<>();

    public void method_4873(class_1113 sound) {
        playing.add(sound);
        startedThisTick.add(sound);
    }

    public boolean method_4877(class_1113 sound) {
        return playing.contains(sound);
    }

    public void method_4870(class_1113 sound) {
        playing.remove(sound);
    }

    public List<class_1113> playing() {
        return List.copyOf(playing);
    }

    // A one-shot sound has no length without an audio device: it is over at the next client tick.
    public void method_4876(boolean paused) {
        if (paused) {
            return;
        }
        List<class_1113> ended = new ArrayList<>();
        for (class_1113 sound : playing) {
            if (!sound.method_4786() && !startedThisTick.contains(sound)) {
                ended.add(sound);
            }
        }
        playing.removeAll(ended);
        startedThisTick.clear();
    }
}
