// Stand-in for Minecraft's Blocks (host): the blocks the mod names.
package net.minecraft;

public final class class_2246 {
    public static final Block field_10124 = new Block();
    public static final Block field_9987 = new Block();
    public static final Block field_10375 = new Block();
}
