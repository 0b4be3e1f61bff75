// Stand-in for Minecraft's BlockState (host).
package net.minecraft;

public record class_2680(Block block) {
    public boolean method_27852(Block b) { return block == b; }
    public boolean method_26215() { return block == class_2246.field_10124; }
}
