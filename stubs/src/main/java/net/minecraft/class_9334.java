// Stand-in for Minecraft's DataComponentTypes (host): the components the mod sets.
package net.minecraft;

public final class class_9334 {
    public static final ComponentType<class_2561> field_49631 = new ComponentType<>("custom_name");
    public static final ComponentType<class_9290> field_49632 = new ComponentType<>("lore");
    public static final ComponentType<class_9280> field_49637 = new ComponentType<>("custom_model_data");
    public static final ComponentType<class_9296> field_49617 = new ComponentType<>("profile");
}
