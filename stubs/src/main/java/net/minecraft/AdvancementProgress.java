// Stand-in for Minecraft's AdvancementProgress (host), which the mod never names.
package net.minecraft;

public record AdvancementProgress(boolean done) {
    public boolean method_740() { return done; }
}
