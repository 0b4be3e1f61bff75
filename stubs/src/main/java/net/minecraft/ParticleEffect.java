// Stand-in for Minecraft's particle effect type (host), which the mod never names.
package net.minecraft;

public interface ParticleEffect {}
