// Stand-in for Minecraft's block-entity update packet (class_2622): the client reads the server's world in this single process.
package net.minecraft;

public class class_2622 implements class_2596<class_2602> {
    private class_2622() {
    }

    public static class_2622 method_38585(class_2586 blockEntity) {
        return new class_2622();
    }
}
