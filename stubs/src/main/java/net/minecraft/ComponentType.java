// Stand-in for Minecraft's data component type (host), which the mod never names.
package net.minecraft;

public record ComponentType<T>(String name) {}
