// Stand-in for Minecraft's Formatting (host).
package net.minecraft;

public enum class_124 { field_1063 }
