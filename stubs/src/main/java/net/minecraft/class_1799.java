// Stand-in for Minecraft's ItemStack (host): an item, a count and a map of components.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;
    private final Map<ComponentType<?>, Object> components = new HashMap<>();

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1792 getItem() { return item; }
    public int getCount() { return count; }
    public boolean method_7960() { return this == field_8037 || item == null || count <= 0; }
    public boolean method_31574(class_1792 other) { return !method_7960() && item == other; }
    public void method_7939(int count) { this.count = count; }
    public void method_7934(int amount) { count -= amount; }

    public <T> void method_57379(ComponentType<T> type, T value) {
        components.put(type, value);
    }

    /**
     * Only components set on this stack count; Minecraft also falls back to the item's default
     * components.
     */
    @SuppressWarnings("unchecked")
    public <T> T method_58695(ComponentType<T> type, T fallback) {
        return (T) components.getOrDefault(type, fallback);
    }

    public class_1799 method_46651(int newCount) {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, newCount);
        copy.components.putAll(components);
        return copy;
    }

    public class_1799 method_7972() {
        return method_46651(count);
    }
}
