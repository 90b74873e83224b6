// Stand-in for Minecraft's bootstrap (class_2966): loads the vanilla content classes so their objects are registered.
package net.minecraft;

public final class class_2966 {
    private static final String[] CONTENT = {
        "class_3417", "class_2398", "class_2246", "class_3612", "class_1802", "class_1299", "class_2591",
        "class_1294", "class_5134", "class_1847", "class_3917", "class_9334", "class_3956", "class_1893"
    };
    private static volatile boolean initialized;

    private class_2966() {
    }

    public static synchronized void method_12851() {
        if (initialized) return;
        initialized = true;
        for (String name : CONTENT) {
            try {
                Class.forName("net.minecraft." + name, true, class_2966.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                // that content class has no stand-in: nothing of it to register
            }
        }
    }
}
