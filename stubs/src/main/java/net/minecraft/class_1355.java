// Stand-in for Minecraft's goal selector (class_1355): only what this mod uses.
package net.minecraft;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class class_1355 {
    private static final class_4135 REPLACEABLE_GOAL = new class_4135(Integer.MAX_VALUE, new class_1352() {
        @Override
        public boolean method_6264() {
            return false;
        }
    }) {
        @Override
        public boolean method_19056() {
            return false;
        }
    };

    private final Map<class_1352.class_4134, class_4135> goalsByControl = new EnumMap<>(class_1352.class_4134.class);
    private final Set<class_4135> goals = new LinkedHashSet<>();

    public class_1355() {
    }

    public void method_6277(int priority, class_1352 goal) {
        this.goals.add(new class_4135(priority, goal));
    }

    public void method_6280(class_1352 goal) {
        for (class_4135 prioritized : new ArrayList<>(this.goals)) {
            if (prioritized.method_19058() == goal) {
                this.stopAndDrop(prioritized);
            }
        }
    }

    private void stopAndDrop(class_4135 goal) {
        if (goal.method_19056()) {
            goal.method_6270();
        }
        this.goals.remove(goal);
        this.goalsByControl.values().removeIf(g -> g == goal);
    }

    private boolean canReplaceAll(class_4135 goal) {
        for (class_1352.class_4134 c : goal.method_6271()) {
            if (!this.goalsByControl.getOrDefault(c, REPLACEABLE_GOAL).method_19054(goal)) {
                return false;
            }
        }
        return true;
    }

    /** Stops goals that may not go on, starts the best startable ones, then ticks the running ones. */
    public void method_6275() {
        // Minecraft also stops any running goal that uses a disabled control and never starts such
        // a goal. This stub has no disabled controls, so only the goal's continue test decides.
        for (class_4135 goal : new ArrayList<>(this.goals)) {
            if (goal.method_19056() && !goal.method_6266()) {
                goal.method_6270();
            }
        }
        this.goalsByControl.entrySet().removeIf(e -> !e.getValue().method_19056());
        List<class_4135> sorted = new ArrayList<>(this.goals);
        sorted.sort((a, b) -> Integer.compare(a.method_19057(), b.method_19057()));
        for (class_4135 goal : sorted) {
            if (!this.goals.contains(goal) || goal.method_19056()
                    || !this.canReplaceAll(goal) || !goal.method_6264()) {
                continue;
            }
            for (class_1352.class_4134 c : goal.method_6271()) {
                class_4135 holder = this.goalsByControl.getOrDefault(c, REPLACEABLE_GOAL);
                holder.method_6270();
                this.goalsByControl.put(c, goal);
            }
            goal.method_6269();
        }
        this.method_19050(true);
    }

    public void method_19050(boolean tickAll) {
        for (class_4135 goal : new ArrayList<>(this.goals)) {
            if (goal.method_19056() && (tickAll || goal.method_38846())) {
                goal.method_6268();
            }
        }
    }

    public Set<class_4135> method_35115() {
        return this.goals;
    }

}
