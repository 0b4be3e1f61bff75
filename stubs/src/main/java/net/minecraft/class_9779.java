// Stand-in for Minecraft's RenderTickCounter (host); nothing here reads it.
package net.minecraft;

public class class_9779 {}
