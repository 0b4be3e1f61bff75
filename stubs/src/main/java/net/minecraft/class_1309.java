// Stand-in for Minecraft's LivingEntity (host): health, damage through the Fabric events, effects, equipment.
package net.minecraft;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public class class_1309 extends class_1297 {
    /**
     * Max health is a plain field here, not the max-health attribute Minecraft reads.
     */
    private float health = 20.0F;
    private float maxHealth = 20.0F;
    private boolean dead;
    private float bodyYaw, headYaw;
    private final Map<class_1291, class_1293> effects = new LinkedHashMap<>();
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private final Map<class_2960, class_1324> attributes = new HashMap<>();

    public class_1309(class_1299 type, class_1937 world) {
        super(type, world);
    }

    public float method_6032() { return health; }
    public float method_6063() { return maxHealth; }
    public void setMaxHealth(float max) { maxHealth = max; }
    public void method_6033(float h) { health = Math.max(0.0F, Math.min(maxHealth, h)); }
    public void method_6025(float amount) { if (method_5805()) method_6033(health + amount); }

    @Override
    public boolean method_5805() { return super.method_5805() && health > 0.0F; }

    /**
     * Subtracts the full amount, with no armor or invulnerability time as in Minecraft.
     */
    public boolean method_64397(class_3218 world, DamageSource source, float amount) {
        if (!method_5805() || !ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) {
            return false;
        }
        method_6033(health - amount);
        if (health <= 0.0F && !dead) {
            dead = true;
            ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        }
        return true;
    }

    /**
     * Replaces any existing instance, where Minecraft merges the new one into the stronger or
     * longer effect.
     */
    public boolean method_6092(class_1293 effect) { effects.put(effect.effect(), effect); return true; }
    public boolean method_6059(class_1291 effect) { return effects.containsKey(effect); }
    public class_1293 getEffect(class_1291 effect) { return effects.get(effect); }
    public boolean method_6016(class_1291 effect) { return effects.remove(effect) != null; }

    public boolean method_6012() {
        boolean had = !effects.isEmpty();
        effects.clear();
        return had;
    }

    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }
    public void method_5673(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }
    public class_1324 method_5996(class_2960 attribute) { return attributes.computeIfAbsent(attribute, a -> new class_1324()); }
    public void method_5636(float yaw) { bodyYaw = yaw; }
    public void method_5847(float yaw) { headYaw = yaw; }

    public boolean method_6082(double x, double y, double z, boolean particles) {
        method_5808(x, y, z, method_36454(), method_36455());
        return true;
    }
}
