// Stand-in for Minecraft's StatusEffects (host): the effects the mod names.
package net.minecraft;

/**
 * Unlike Minecraft, these effects are plain objects, not registry entries.
 */
public final class class_1294 {
    public static final class_1291 field_5905 = new class_1291(class_4081.field_18271, 0x7F8392);
    public static final class_1291 field_5924 = new class_1291(class_4081.field_18271, 0xCD5CAB);
    public static final class_1291 field_5898 = new class_1291(class_4081.field_18271, 0x2552A5);
    public static final class_1291 field_5918 = new class_1291(class_4081.field_18271, 0xFF9900);
    public static final class_1291 field_5919 = new class_1291(class_4081.field_18271, 0x1F1F23);
}
