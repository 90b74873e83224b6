// Stand-in for Minecraft's data component types (class_9334, DataComponentTypes): only what this mod uses.
package net.minecraft;

public final class class_9334 {
    public static final class_9331<class_9279> field_49628 = new class_9331<>("custom_data");
    public static final class_9331<Integer> field_50071 = new class_9331<>("max_stack_size");
    public static final class_9331<Integer> field_50072 = new class_9331<>("max_damage");
    public static final class_9331<Integer> field_49629 = new class_9331<>("damage");
    public static final class_9331<class_2561> field_49631 = new class_9331<>("custom_name");
    public static final class_9331<class_4174> field_50075 = new class_9331<>("food");
    public static final class_9331<class_9304> field_49633 = new class_9331<>("enchantments");
    public static final class_9331<class_1844> field_49651 = new class_9331<>("potion_contents");
    /** Jukebox song of a disc; the value is the song's id. */
    public static final class_9331<class_2960> field_52175 = new class_9331<>("jukebox_playable");

    private class_9334() {
    }
}
