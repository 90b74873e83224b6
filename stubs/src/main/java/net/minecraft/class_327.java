// Stand-in for Minecraft's text renderer (class_327): measures and wraps text with the default font's advances; draws no glyphs.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix4f;

public class class_327 {
    private static final class_1921 TEXT_LAYER = class_1921.method_24049("text", class_290.field_1575,
            class_293.class_5596.field_27382, 786432, false, true, class_1921.class_4688.method_23598().method_23617(false));

    private static int advance(int codePoint) {
        return switch (codePoint) {
            case ' ', 'I', 't', '[', ']' -> 4;
            case 'i', '!', '.', ',', ':', ';', '|', '\'' -> 2;
            case 'l', '`' -> 3;
            case '"', '(', ')', '{', '}', '<', '>', '*', 'f', 'k' -> 5;
            case '@', '~' -> 7;
            default -> 6;
        };
    }

    public int method_1727(String text) {
        if (text == null) {
            return 0;
        }
        int width = 0;
        boolean formatting = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7') {
                formatting = true;
            } else if (formatting) {
                formatting = false;
            } else {
                width += advance(c);
            }
        }
        return width;
    }

    public int method_27525(class_2561 text) {
        return method_1727(text.getString());
    }

    public String method_27523(String text, int maxWidth) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += advance(text.charAt(i));
            if (width > maxWidth) {
                // Section signs and the character after each count toward the width here, unlike
                // method_1727 and the game's trimming, which both skip formatting codes.
                return text.substring(0, i);
            }
        }
        return text;
    }

    public List<class_5481> method_1728(class_2561 text, int maxWidth) {
        List<class_5481> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                String candidate = line.isEmpty() ? word : line + " " + word;
                // A word wider than maxWidth stays whole on its own line, where the game splits
                // it; each line is plain text, so styles are lost.
                if (!line.isEmpty() && method_1727(candidate) > maxWidth) {
                    lines.add(ordered(line.toString()));
                    line.setLength(0);
                    line.append(word);
                } else {
                    line.setLength(0);
                    line.append(candidate);
                }
            }
            lines.add(ordered(line.toString()));
        }
        return lines;
    }

    private static class_5481 ordered(String line) {
        return () -> line;
    }

    public int method_30882(class_2561 text, float x, float y, int color, boolean shadow, Matrix4f matrix,
            class_4597 vertexConsumers, class_6415 layerType, int backgroundColor, int light) {
        // The glyphs go into the text layer's buffer, as the game's do; no quads are built.
        vertexConsumers.getBuffer(TEXT_LAYER);
        return (int) x + method_27525(text) + (shadow ? 1 : 0);
    }

    public int method_27521(String text, float x, float y, int color, boolean shadow, Matrix4f matrix,
            class_4597 vertexConsumers, class_6415 layerType, int backgroundColor, int light) {
        vertexConsumers.getBuffer(TEXT_LAYER);
        return (int) x + method_1727(text) + (shadow ? 1 : 0);
    }

    public enum class_6415 {
        field_33993, field_33994
    }
}
