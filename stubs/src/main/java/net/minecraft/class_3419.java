// Stand-in for Minecraft's SoundCategory (host).
package net.minecraft;

public enum class_3419 { field_15248 }
