// Stand-in for Minecraft's PlayerInventory (host): 36 slots; slot 0 is the main hand.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    private final class_1657 player;
    private final class_1799[] stacks = new class_1799[36];

    public class_1661(class_1657 player) {
        this.player = player;
        Arrays.fill(stacks, class_1799.field_8037);
    }

    public int method_5439() { return stacks.length; }
    public class_1799 method_5438(int slot) { return stacks[slot]; }
    public void method_5447(int slot, class_1799 stack) { stacks[slot] = stack; }
    public void method_5431() {}

    /**
     * Fills only empty slots; Minecraft first merges into matching stacks.
     */
    public void method_7398(class_1799 stack) {
        for (int i = 0; i < stacks.length; i++) {
            if (stacks[i].method_7960()) {
                stacks[i] = stack;
                return;
            }
        }
        player.method_7328(stack, false);
    }
}
