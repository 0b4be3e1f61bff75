// Stand-in for Minecraft's EntityType (host): a name and a height.
package net.minecraft;

/**
 * Unlike Minecraft's EntityType, only a height is kept, with no width.
 */
public record class_1299(String name, float height) {
    public static final class_1299 field_6134 = new class_1299("ravager", 2.2F);
    public static final class_1299 field_6078 = new class_1299("phantom", 0.5F);
    public static final class_1299 field_6131 = new class_1299("armor_stand", 1.975F);
    public static final class_1299 PLAYER = new class_1299("player", 1.8F);
    public static final class_1299 TNT = new class_1299("tnt", 0.98F);
    public static final class_1299 ITEM = new class_1299("item", 0.25F);
    public static final class_1299 ZOMBIE = new class_1299("zombie", 1.95F);
    public static final class_1299 WOLF = new class_1299("wolf", 0.85F);
}
