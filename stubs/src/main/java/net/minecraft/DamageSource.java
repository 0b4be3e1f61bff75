// Stand-in for Minecraft's DamageSource (host), which the mod never names.
package net.minecraft;

public record DamageSource(String name, class_1297 attacker) {
    public class_1297 method_5529() { return attacker; }
}
