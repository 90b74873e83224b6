// Stand-in for Minecraft's path (class_11): only what this mod uses.
package net.minecraft;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class class_11 {
    private final List<class_9> nodes;
    private final boolean reachesTarget;
    private int currentNodeIndex;

    /**
     * The target argument is dropped in this stub, while Minecraft's path keeps it.
     */
    public class_11(List<class_9> nodes, class_2338 target, boolean reachesTarget) {
        this.nodes = nodes;
        this.reachesTarget = reachesTarget;
    }

    public void method_44() {
        this.currentNodeIndex++;
    }

    public boolean method_46() {
        return this.currentNodeIndex >= this.nodes.size();
    }

    @Nullable
    public class_9 method_45() {
        return this.nodes.isEmpty() ? null : this.nodes.get(this.nodes.size() - 1);
    }

    public class_9 method_29301() {
        return this.nodes.get(this.currentNodeIndex);
    }

    public boolean method_21655() {
        return this.reachesTarget;
    }
}
