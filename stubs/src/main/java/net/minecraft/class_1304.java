// Stand-in for Minecraft's EquipmentSlot (host); field_6169 is the head.
package net.minecraft;

public enum class_1304 { MAINHAND, OFFHAND, FEET, LEGS, CHEST, field_6169 }
