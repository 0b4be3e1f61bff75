// Stand-in for Minecraft's KeyBinding (host): the host part presses and releases it.
package net.minecraft;

public class class_304 {
    public final int code;
    private boolean pressed;
    private int timesPressed;

    /**
     * Drops the translation key and category, which Minecraft keeps.
     */
    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.code = code;
    }

    public void press() {
        pressed = true;
        timesPressed++;
    }

    public void release() { pressed = false; }
    public boolean method_1434() { return pressed; }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }
}
