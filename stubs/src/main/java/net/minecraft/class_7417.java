// Stand-in for Minecraft's text content (class_7417): literal or translatable content of a text.
package net.minecraft;

public interface class_7417 {
    String asString();

    record Literal(String text) implements class_7417 {
        @Override
        public String asString() {
            return text;
        }
    }

    record Translatable(String key, Object[] args) implements class_7417 {

        @Override
        public String asString() {
            StringBuilder sb = new StringBuilder(key);
            for (Object arg : args) {
                sb.append(' ').append(arg instanceof class_2561 t ? t.getString() : String.valueOf(arg));
            }
            return sb.toString();
        }
    }
}
