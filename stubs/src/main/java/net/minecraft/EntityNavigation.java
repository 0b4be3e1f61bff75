// Stand-in for Minecraft's EntityNavigation (host): it remembers where the mob was sent.
package net.minecraft;

public class EntityNavigation {
    public class_1297 target;

    public boolean method_6335(class_1297 entity, double speed) {
        this.target = entity;
        return true;
    }

    public void method_6340() {
        target = null;
    }
}
