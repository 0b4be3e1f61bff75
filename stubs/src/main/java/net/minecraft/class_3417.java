// Stand-in for Minecraft's SoundEvents (host): sounds do nothing here, so each is only a name.
package net.minecraft;

public enum class_3417 {
    field_15119, field_15026, field_15211, field_15152, field_15079, field_14733, field_14879, field_26941,
    field_26940, field_43154, field_14931, field_14813, field_14545, field_17752, field_14815
}
