/*
 * Client setup: registers two server-to-client payloads, three key bindings, a per-tick handler
 * and the HUD. Each tick the handler sends activate or withdraw packets for pressed keys and
 * counts the synced slot timers down locally. It also blinks the glow of one tracked TNT entity,
 * pins the field-of-view option while an ink echo is active, and streams ravager controls while
 * the player rides one. ClientEchoState holds the state that the sync packets write and this
 * handler reads.
 */
package fenlelix;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_1297;
import net.minecraft.class_1541;
import net.minecraft.class_1584;
import net.minecraft.class_304;
import net.minecraft.class_315;
import net.minecraft.class_3675;
import net.minecraft.class_7172;

import org.lwjgl.glfw.GLFW;

import fenlelix.client.ClientEchoState;
import fenlelix.client.EchoHudOverlay;
import fenlelix.net.EchoNetworking;

@Environment(EnvType.CLIENT)
public class PlaceholderItemClient implements ClientModInitializer {

    public static class_304 ACTIVATE_SLOT1;
    public static class_304 ACTIVATE_SLOT2;
    public static class_304 WITHDRAW;

    /**
     * Blink phase for the tracked explosive: a counter running from 0 to 9 and the glow value
     * currently applied.
     */
    private static int explosiveBlinkTick = 0;
    private static boolean explosiveGlowState = false;

    @Override
    public void onInitializeClient() {
        PayloadTypeRegistry.playS2C().register(
                EchoNetworking.SyncPayload.ID,
                EchoNetworking.SyncPayload.CODEC
        );
        // Each sync goes to ClientEchoState.updateFromSync; the tick handler below then counts its
        // timers down until the next sync.
        ClientPlayNetworking.registerGlobalReceiver(
                EchoNetworking.SyncPayload.ID,
                (payload, context) ->
                        context.client().execute(() ->
                                ClientEchoState.updateFromSync(payload)
                        )
        );

        // Explosive glow tracking
        PayloadTypeRegistry.playS2C().register(
                EchoNetworking.ExplosiveGlowPayload.ID,
                EchoNetworking.ExplosiveGlowPayload.CODEC
        );
        // Stores the id of the explosive to blink; the tick handler sets it to -1 once that entity
        // is missing or dead.
        ClientPlayNetworking.registerGlobalReceiver(
                EchoNetworking.ExplosiveGlowPayload.ID,
                (payload, context) ->
                        context.client().execute(() ->
                                ClientEchoState.trackedExplosiveId = payload.entityId()
                        )
        );

        // The slot keys send byte 0 and byte 1, matching the slot numbers in EchoSlots; the
        // defaults Z, X and C share one category.
        ACTIVATE_SLOT1 = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.placeholder-item-nrj2quob.echo_slot1",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_Z,
                "category.placeholder-item-nrj2quob.echoes"
        ));
        ACTIVATE_SLOT2 = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.placeholder-item-nrj2quob.echo_slot2",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_X,
                "category.placeholder-item-nrj2quob.echoes"
        ));
        WITHDRAW = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.placeholder-item-nrj2quob.echo_withdraw",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_C,
                "category.placeholder-item-nrj2quob.echoes"
        ));
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Nothing is sent or tracked while no player exists.
            if (client.field_1724 == null) return;
            if (ACTIVATE_SLOT1.method_1436()) {
                ClientPlayNetworking.send(new EchoNetworking.ActivatePayload((byte) 0));
            }
            if (ACTIVATE_SLOT2.method_1436()) {
                ClientPlayNetworking.send(new EchoNetworking.ActivatePayload((byte) 1));
            }
            if (WITHDRAW.method_1436()) {
                ClientPlayNetworking.send(new EchoNetworking.WithdrawPayload());
            }
            // Local countdown: a slot's active ticks fall first, and its cooldown only falls once
            // active reaches 0. Synced with active 200 and cooldown 1200, the slot still shows
            // 1200 after 200 ticks, then 1199, 1198 and so on.
            if (ClientEchoState.slot1ActiveFor > 0) ClientEchoState.slot1ActiveFor--;
            else if (ClientEchoState.slot1CooldownFor > 0) ClientEchoState.slot1CooldownFor--;
            if (ClientEchoState.slot2ActiveFor > 0) ClientEchoState.slot2ActiveFor--;
            else if (ClientEchoState.slot2CooldownFor > 0) ClientEchoState.slot2CooldownFor--;

            // Only positive ids are tracked, so -1 means none. The counter wraps every 10 ticks
            // and flips the glow at each wrap, giving 10 ticks lit and 10 unlit; after a reset the
            // first switch to lit comes on the tenth tick.
            if (ClientEchoState.trackedExplosiveId > 0) {
                class_1297 e = client.field_1687 != null
                        ? client.field_1687.method_8469(ClientEchoState.trackedExplosiveId) : null;
                if (e instanceof class_1541 tnt && tnt.method_5805()) {
                    explosiveBlinkTick = (explosiveBlinkTick + 1) % 10;
                    if (explosiveBlinkTick == 0) explosiveGlowState = !explosiveGlowState;
                    tnt.method_5834(explosiveGlowState);
                } else {
                    // Resets once the id no longer resolves to a living TNT entity in the current
                    // world, so the next tracked explosive starts its blink unlit.
                    ClientEchoState.trackedExplosiveId = -1;
                    explosiveBlinkTick = 0;
                    explosiveGlowState = false;
                }
            }
            class_315 opts = client.field_1690;
            class_7172<Integer> fovOption = opts.method_41808();

            // Either slot counts, but only while its local active countdown is above 0.
            boolean inkActive = (ClientEchoState.slot1Id.equals("ink") && ClientEchoState.slot1ActiveFor > 0)
                    || (ClientEchoState.slot2Id.equals("ink") && ClientEchoState.slot2ActiveFor > 0);

            // Hold the FOV at its pre-ink value while ink is active, then restore it.
            if (inkActive) {
                // The first active tick records the current value and later ticks write it back,
                // so any change to the option during ink is undone each tick.
                if (!ClientEchoState.fovLocked) {
                    ClientEchoState.fovBefore = fovOption.method_41753();
                    ClientEchoState.fovLocked = true;
                } else {
                    fovOption.method_41748(ClientEchoState.fovBefore);
                }
            } else if (ClientEchoState.fovLocked) {
                fovOption.method_41748(ClientEchoState.fovBefore);
                ClientEchoState.fovLocked = false;
            }

            // Re-send ravager controls every client tick while riding.
            if (client.field_1724.method_5854() instanceof class_1584) {
                // Each axis is +1 for the first key, -1 for the second and 0 when both or neither
                // are held. These values go out with jump and yaw on every tick while riding, not
                // only when they change.
                float fwd = (opts.field_1894.method_1434() ? 1f : 0f) + (opts.field_1881.method_1434() ? -1f : 0f);
                float strafe = (opts.field_1849.method_1434() ? 1f : 0f) + (opts.field_1913.method_1434() ? -1f : 0f);
                boolean jump = opts.field_1903.method_1434();
                float yaw = client.field_1724.method_36454();
                ClientPlayNetworking.send(new EchoNetworking.RavagerControlPayload(fwd, strafe, jump, yaw));
            }
        });
        EchoHudOverlay.register();
    }
}
