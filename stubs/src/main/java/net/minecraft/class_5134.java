// Stand-in for Minecraft's EntityAttributes (host): the attributes the mod names.
package net.minecraft;

public final class class_5134 {
    public static final class_2960 field_23719 = class_2960.method_60655("minecraft", "movement_speed");
    public static final class_2960 field_23721 = class_2960.method_60655("minecraft", "attack_damage");
}
