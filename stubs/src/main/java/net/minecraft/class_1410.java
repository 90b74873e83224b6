// Stand-in for Minecraft's mob visibility cache (class_1410): only what this mod uses.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_1410 {
    private final class_1308 owner;
    private final Set<class_1297> visible = new HashSet<>();
    private final Set<class_1297> invisible = new HashSet<>();

    public class_1410(class_1308 owner) {
        this.owner = owner;
    }

    public void method_6370() {
        this.visible.clear();
        this.invisible.clear();
    }

    public boolean method_6369(class_1297 entity) {
        if (this.visible.contains(entity)) {
            return true;
        }
        if (this.invisible.contains(entity)) {
            return false;
        }
        boolean sees = this.owner.method_6057(entity);
        (sees ? this.visible : this.invisible).add(entity);
        return sees;
    }
}
