// Stand-in for Minecraft's TntEntity (host): a primed TNT with a fuse, which does not burn here.
package net.minecraft;

public class class_1541 extends class_1297 {
    public int fuse = 80;

    public class_1541(class_1937 world, double x, double y, double z, class_1309 igniter) {
        super(class_1299.TNT, world);
        method_5808(x, y, z, 0.0F, 0.0F);
    }

    public void method_6967(int fuse) { this.fuse = fuse; }
}
