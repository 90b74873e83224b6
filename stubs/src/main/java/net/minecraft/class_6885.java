// Stand-in for Minecraft's registry entry list (class_6885) and its tag-named form (class_6888).
package net.minecraft;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public interface class_6885<T> extends Iterable<class_6880<T>> {
    List<class_6880<T>> entries();

    default int method_40247() {
        return entries().size();
    }

    @Override
    default Iterator<class_6880<T>> iterator() {
        return entries().iterator();
    }

    class class_6888<T> implements class_6885<T> {
        private final class_6862<T> tag;
        private final List<class_6880<T>> entries = new ArrayList<>();

        public class_6888(class_6862<T> tag) {
            this.tag = tag;
        }

        @Override
        public List<class_6880<T>> entries() {
            return entries;
        }

        void setEntries(List<? extends class_6880<T>> list) {
            entries.clear();
            entries.addAll(list);
        }

        @Override
        public String toString() {
            return "Named[" + tag + "]" + entries;
        }
    }
}
