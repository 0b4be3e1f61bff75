// Stand-in for Minecraft's ArmorStandEntity (host) with its two display flags.
package net.minecraft;

public class class_1531 extends class_1309 {
    public boolean showArms;
    public boolean hideBasePlate;

    public class_1531(class_1299 type, class_1937 world) {
        super(type, world);
    }

    public void method_6913(boolean show) { showArms = show; }
    public void method_6907(boolean hide) { hideBasePlate = hide; }
}
