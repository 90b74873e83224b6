// Stand-in for Minecraft's model transformation mode (class_811): the display contexts of an item.
package net.minecraft;

public enum class_811 {
    field_4315("none"), field_4320("thirdperson_righthand"), field_4318("ground"), field_4319("fixed");

    private final String name;

    class_811(String name) {
        this.name = name;
    }

    public String method_15434() {
        return name;
    }
}
