// Stand-in for Minecraft's GameOptions (host): movement and jump keys, FOV and the hide-HUD flag.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

/**
 * Holds only the movement and jump keys, FOV and the hide-HUD flag, far fewer options than
 * Minecraft's.
 */
public class class_315 {
    public final class_304 field_1894 = movementKey("key.forward", GLFW.GLFW_KEY_W);
    public final class_304 field_1913 = movementKey("key.left", GLFW.GLFW_KEY_A);
    public final class_304 field_1881 = movementKey("key.back", GLFW.GLFW_KEY_S);
    public final class_304 field_1849 = movementKey("key.right", GLFW.GLFW_KEY_D);
    public final class_304 field_1903 = movementKey("key.jump", GLFW.GLFW_KEY_SPACE);
    public boolean field_1842;
    private final class_7172<Integer> fov = new class_7172<>(70);

    private static class_304 movementKey(String name, int code) {
        return new class_304(name, class_3675.class_307.field_1668, code, "key.categories.movement");
    }

    public class_7172<Integer> method_41808() { return fov; }
}
