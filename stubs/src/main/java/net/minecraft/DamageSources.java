// Stand-in for Minecraft's DamageSources (host), which the mod never names.
package net.minecraft;

public final class DamageSources {
    public DamageSource method_48802(class_1657 attacker) { return new DamageSource("player", attacker); }
    public DamageSource method_48831() { return new DamageSource("generic_kill", null); }
}
