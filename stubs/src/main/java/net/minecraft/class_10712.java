// Stand-in for Minecraft's TooltipDisplayComponent (host); nothing here reads it.
package net.minecraft;

public interface class_10712 {}
