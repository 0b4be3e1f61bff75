// Stand-in for Minecraft's Block (host), which the mod never names: one state per block.
package net.minecraft;

public final class Block {
    private final class_2680 state = new class_2680(this);

    public class_2680 method_9564() {
        return state;
    }
}
