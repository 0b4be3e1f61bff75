// Stand-in for Minecraft's Entity (host): position, rotation, velocity, riding and removal.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class class_1297 {
    private static int nextId = 1;

    private final int id = nextId++;
    protected UUID uuid = UUID.randomUUID();
    public final class_1299 type;
    private class_1937 world;
    private double x, y, z;
    private float yaw, pitch;
    private class_243 velocity = new class_243(0, 0, 0);
    public boolean field_6007;
    public boolean onGround;
    private boolean removed, glowing;
    private class_2561 customName;
    public boolean customNameVisible = true;
    private class_1297 vehicle;
    private final List<class_1297> passengers = new ArrayList<>();
    private final GameRandom random = new GameRandom();

    public class_1297(class_1299 type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public int method_5628() { return id; }
    public UUID method_5667() { return uuid; }
    public class_1937 method_37908() { return world; }
    public GameRandom method_59922() { return random; }
    public DamageSources method_48923() { return world.method_48963(); }
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public class_243 method_19538() { return new class_243(x, y, z); }
    public class_2338 method_24515() { return class_2338.ofFloored(method_19538()); }
    public float method_17682() { return type.height(); }
    protected float eyeHeight() { return type.height() * 0.85F; }
    public double method_23320() { return y + eyeHeight(); }
    public class_243 method_33571() { return new class_243(x, method_23320(), z); }
    /**
     * Ignores tickDelta and returns the current eye position, unlike Minecraft, which interpolates
     * from the last tick.
     */
    public class_243 method_5836(float tickDelta) { return method_33571(); }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_36456(float yaw) { this.yaw = yaw; }

    /**
     * Ignores tickDelta and uses the current yaw and pitch, where Minecraft interpolates them
     * between ticks.
     */
    public class_243 method_5828(float tickDelta) {
        double yr = Math.toRadians(yaw), pr = Math.toRadians(pitch);
        return new class_243(-Math.sin(yr) * Math.cos(pr), -Math.sin(pr), Math.cos(yr) * Math.cos(pr));
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public class_243 method_18798() { return velocity; }
    public void method_18800(double vx, double vy, double vz) { velocity = new class_243(vx, vy, vz); }
    public void method_5762(double dx, double dy, double dz) { method_18800(velocity.field_1352 + dx, velocity.field_1351 + dy, velocity.field_1350 + dz); }
    public boolean method_24828() { return onGround; }
    public boolean method_5805() { return !removed; }
    public boolean isGlowing() { return glowing; }
    public void method_5834(boolean glowing) { this.glowing = glowing; }
    public void method_5665(class_2561 name) { customName = name; }
    public void method_5880(boolean visible) { customNameVisible = visible; }
    public class_2561 method_5477() { return customName != null ? customName : class_2561.method_43470(type.name()); }

    public double method_5858(class_1297 other) {
        return other.method_19538().method_1020(method_19538()).method_1027();
    }

    public void method_31472() {
        removed = true;
        method_5848();
        new ArrayList<>(passengers).forEach(class_1297::method_5848);
        world.removeEntity(this);
    }

    /**
     * Always attaches and returns true, while Minecraft refuses some mounts, such as riding
     * itself, and returns false.
     */
    public boolean method_5873(class_1297 entity, boolean force) {
        method_5848();
        vehicle = entity;
        entity.passengers.add(this);
        return true;
    }

    public void method_5848() {
        if (vehicle != null) vehicle.passengers.remove(this);
        vehicle = null;
    }

    public boolean method_5765() { return vehicle != null; }
    public class_1297 method_5854() { return vehicle; }
    public boolean method_5626(class_1297 passenger) { return passengers.contains(passenger); }

    public boolean method_48105(class_3218 target, double x, double y, double z, Set<?> flags, float yaw, float pitch, boolean resetCamera) {
        if (target != world) {
            world.removeEntity(this);
            world = target;
            target.method_8649(this);
        }
        method_5808(x, y, z, yaw, pitch);
        return true;
    }
}
