// Stand-in for Minecraft's ServerPlayerInteractionManager (host): each action runs the Fabric callback first.
package net.minecraft;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;

public final class ServerPlayerInteractionManager {
    private ServerPlayerInteractionManager() {}

    public static class_1269 useItem(class_3222 player, class_1268 hand) {
        class_1269 result = UseItemCallback.EVENT.invoker().interact(player, player.method_37908(), hand);
        class_1799 stack = player.method_5998(hand);
        if (result != class_1269.field_5811 || stack.method_7960()) return result;
        return stack.getItem().method_7836(player.method_37908(), player, hand);
    }

    public static class_1269 useEntity(class_3222 player, class_1297 entity) {
        return UseEntityCallback.EVENT.invoker().interact(player, player.method_37908(), class_1268.MAIN_HAND, entity, null);
    }

    public static class_1269 useBlock(class_3222 player, class_2338 pos) {
        return UseBlockCallback.EVENT.invoker().interact(player, player.method_37908(), class_1268.MAIN_HAND, new class_3965(pos));
    }

    public static class_1269 attackBlock(class_3222 player, class_2338 pos) {
        // Always reports the up face, where Minecraft passes the face the player actually hit.
        return AttackBlockCallback.EVENT.invoker().interact(player, player.method_37908(), class_1268.MAIN_HAND, pos, "up");
    }

    public static boolean breakBlock(class_3222 player, class_2338 pos) {
        class_1937 world = player.method_37908();
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, player, pos, world.method_8320(pos), null)) return false;
        return world.method_8651(pos, true, player);
    }

    /** Hits with the player's attack damage. */
    public static boolean attack(class_3222 player, class_1297 target) {
        class_1269 result = AttackEntityCallback.EVENT.invoker().interact(player, player.method_37908(), class_1268.MAIN_HAND, target, null);
        if (result != class_1269.field_5811 || !(target instanceof class_1309 living)) return false;
        // Uses the attack damage attribute alone, where Minecraft also applies enchantment,
        // critical-hit and attack-cooldown effects.
        float damage = (float) player.method_5996(class_5134.field_23721).method_6194();
        return living.method_64397(player.method_51469(), player.method_48923().method_48802(player), damage);
    }
}
