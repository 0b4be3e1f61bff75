// Stand-in for Minecraft's World (host): entities by id, block states by position, raycasts.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class class_1937 {
    public static final class_5321<class_1937> OVERWORLD = class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("minecraft", "overworld"));
    public static final class_5321<class_1937> NETHER = class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("minecraft", "the_nether"));

    public final boolean field_9236;
    private final Map<Integer, class_1297> entities = new LinkedHashMap<>();
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final DamageSources damageSources = new DamageSources();

    public class_1937(boolean isClient) {
        this.field_9236 = isClient;
    }

    public DamageSources method_48963() { return damageSources; }
    public class_1297 method_8469(int id) { return entities.get(id); }
    public Collection<class_1297> entities() { return List.copyOf(entities.values()); }
    public void removeEntity(class_1297 entity) { entities.remove(entity.method_5628()); }

    public boolean method_8649(class_1297 entity) {
        entities.put(entity.method_5628(), entity);
        return true;
    }

    /**
     * Tests each entity's position point, not its bounding box as Minecraft does.
     */
    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 e : entities()) {
            if (type.isInstance(e) && box.contains(e.method_19538()) && predicate.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    /**
     * Flags are ignored: no neighbor updates, and true even when nothing changed.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        class_2338 key = new class_2338(pos.method_10263(), pos.method_10264(), pos.method_10260());
        if (state.method_26215()) blocks.remove(key); else blocks.put(key, state);
        return true;
    }

    /**
     * Never drops items, whatever drop says.
     */
    public boolean method_8651(class_2338 pos, boolean drop, class_1297 breaker) {
        if (method_8320(pos).method_26215()) return false;
        return method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }

    /** Steps along the segment and hits the first block that is not air. */
    public class_239 method_17742(class_3959 context) {
        class_243 delta = context.end().method_1020(context.start());
        int steps = Math.max(1, (int) Math.ceil(delta.method_1033() / 0.01));
        for (int i = 0; i <= steps; i++) {
            class_243 p = context.start().method_1019(delta.method_1021(i / (double) steps));
            class_2338 pos = class_2338.ofFloored(p);
            // The hit carries only the block position, with no hit point or side.
            if (!method_8320(pos).method_26215()) return new class_3965(pos);
        }
        return new class_239(class_239.class_240.MISS);
    }

    /**
     * Empty here; Minecraft plays the sound to nearby players.
     */
    public void method_43128(class_1657 except, double x, double y, double z, class_3417 sound, class_3419 category, float volume, float pitch) {}
    public void method_60511(class_1657 except, double x, double y, double z, class_3417 sound, class_3419 category, float volume, float pitch) {}
    public void method_8396(class_1657 except, class_2338 pos, class_3417 sound, class_3419 category, float volume, float pitch) {}
}
