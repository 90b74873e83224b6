// Stand-in for Minecraft's text field (class_342): keeps its text and cursor; typed keys and characters edit it.
package net.minecraft;

import java.util.function.Consumer;
import org.jetbrains.annotations.Nullable;

public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private int cursor;
    @Nullable
    private class_2561 placeholder;
    @Nullable
    private Consumer<String> changedListener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
        this.textRenderer = textRenderer;
    }

    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        this.cursor = this.text.length();
        onChanged();
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) {
            text = text.substring(0, maxLength);
            cursor = Math.min(cursor, maxLength);
            onChanged();
        }
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    public void method_1867(String insert) {
        String before = text.substring(0, cursor);
        String after = text.substring(cursor);
        int room = maxLength - text.length();
        // Unlike the game, inserted text is not stripped of invalid characters and replaces no
        // selection.
        String added = insert.length() > room ? insert.substring(0, Math.max(room, 0)) : insert;
        text = before + added + after;
        cursor += added.length();
        onChanged();
    }

    private void onChanged() {
        if (changedListener != null) {
            changedListener.accept(text);
        }
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!method_25370()) {
            return false;
        }
        // Modifiers are ignored, so select all, copy, paste and word jumps do nothing here.
        switch (keyCode) {
            case 259 -> {
                if (cursor > 0) {
                    text = text.substring(0, cursor - 1) + text.substring(cursor);
                    cursor--;
                    onChanged();
                }
            }
            case 261 -> {
                if (cursor < text.length()) {
                    text = text.substring(0, cursor) + text.substring(cursor + 1);
                    onChanged();
                }
            }
            case 263 -> cursor = Math.max(0, cursor - 1);
            case 262 -> cursor = Math.min(text.length(), cursor + 1);
            case 268 -> cursor = 0;
            case 269 -> cursor = text.length();
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        // The section sign is accepted here; the game rejects it as well.
        if (!method_25370() || chr < ' ' || chr == 127) {
            return false;
        }
        method_1867(Character.toString(chr));
        return true;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A click only sets focus; the game also moves the cursor to the click.
        boolean inside = method_25405(mouseX, mouseY);
        method_25365(inside);
        return inside;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        if (text.isEmpty() && placeholder != null && !method_25370()) {
            context.method_51439(textRenderer, placeholder, field_22760 + 4, field_22761 + (field_22759 - 8) / 2,
                    0xFF707070, true);
        } else {
            context.method_51433(textRenderer, text, field_22760 + 4, field_22761 + (field_22759 - 8) / 2, 0xFFE0E0E0,
                    true);
        }
    }
}
