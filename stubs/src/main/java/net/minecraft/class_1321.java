// Stand-in for Minecraft's TameableEntity (host): a mob with an owner.
package net.minecraft;

public class class_1321 extends class_1308 {
    public class_1309 owner;

    public class_1321(class_1299 type, class_1937 world) {
        super(type, world);
    }

    public class_1309 method_35057() { return owner; }
}
