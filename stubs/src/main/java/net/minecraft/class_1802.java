// Stand-in for Minecraft's Items (host): the items the mod names.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8360 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8398 = new class_1792(new class_1792.class_1793());
    public static final class_1792 field_8575 = new class_1792(new class_1792.class_1793());
}
