// Stand-in for Minecraft's MobEntity (host): target, navigation and the persistent flag.
package net.minecraft;

public class class_1308 extends class_1309 {
    private class_1309 target;
    /**
     * This navigation only stores its target, so the mob never moves.
     */
    private final EntityNavigation navigation = new EntityNavigation();
    public boolean persistent;

    public class_1308(class_1299 type, class_1937 world) {
        super(type, world);
    }

    public class_1309 method_5968() { return target; }
    public void method_5980(class_1309 target) { this.target = target; }
    public EntityNavigation method_5942() { return navigation; }
    public void method_5971() { persistent = true; }
}
