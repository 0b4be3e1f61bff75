// Stand-in for Minecraft's BlockStateParticleEffect (host).
package net.minecraft;

public record class_2388(class_2398 type, class_2680 state) implements ParticleEffect {}
