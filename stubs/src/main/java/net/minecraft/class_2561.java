// Stand-in for Minecraft's text (class_2561): only what this mod uses.
package net.minecraft;

import com.mojang.brigadier.Message;
import java.util.List;

public interface class_2561 extends Message {
    class_7417 method_10851();

    class_2583 method_10866();

    List<class_2561> method_10855();

    static class_5250 method_43470(String text) {
        return new class_5250(new class_7417.Literal(text == null ? "" : text));
    }

    static class_5250 method_43473() {
        return method_43470("");
    }

    static class_5250 method_43471(String key) {
        return new class_5250(new class_7417.Translatable(key, new Object[0]));
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(new class_7417.Translatable(key, args));
    }

    @Override
    default String getString() {
        StringBuilder sb = new StringBuilder(method_10851().asString());
        for (class_2561 sibling : method_10855()) sb.append(sibling.getString());
        return sb.toString();
    }

    default class_5250 method_27661() {
        class_5250 copy = new class_5250(method_10851());
        copy.method_10862(method_10866());
        // Each sibling is copied here; Minecraft's copy puts the same sibling objects into a new
        // list.
        for (class_2561 sibling : method_10855()) copy.method_10852(sibling.method_27661());
        return copy;
    }

    default class_5481 method_30937() {
        class_2561 self = this;
        return new class_5481() {
            @Override
            public String asString() {
                return self.getString();
            }
        };
    }
}
