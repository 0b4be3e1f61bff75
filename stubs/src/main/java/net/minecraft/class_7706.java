// Stand-in for Minecraft's ItemGroups (host): the key of the creative tab the mod fills.
package net.minecraft;

public final class class_7706 {
    /** The game's item group type, which the mod never names. */
    public static final class ItemGroup {}

    public static final class_5321<ItemGroup> field_41060 =
            class_5321.method_29179(class_5321.ofRegistry("item_group"), class_2960.method_60655("minecraft", "tools_and_utilities"));
}
