// Stand-in for Minecraft's ParticleTypes (host): particles do nothing here, so each is only a name.
package net.minecraft;

public enum class_2398 implements ParticleEffect {
    field_11217, field_11204, field_11233, field_11220, field_11236, field_11214, field_11201
}
