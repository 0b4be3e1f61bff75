/*
 * Checks what launching the mod registers. That covers the item and an effect in the game
 * registries, three client-to-server and two server-to-client payload types, and three key
 * bindings in a set order. Using an echo must then reach client state and show on the HUD. A
 * second test checks that a new server start clears both slots and the echo timers a player had.
 */
package fenlelix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import fenlelix.client.ClientEchoState;
import fenlelix.net.EchoNetworking;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

class LoadTest extends ModHarness {
    @Test
    void clientLaunchRegistersItemEffectPayloadsKeysAndHud() {
        assertSame(PlaceholderItem.PlaceholderItem_ITEM, class_7923.field_41178.get(class_2960.method_60655(PlaceholderItem.MOD_ID, "fenlelix")));
        assertSame(EchoEffects.INK, class_7923.field_41174.get(class_2960.method_60655(PlaceholderItem.MOD_ID, "ink")));
        assertTrue(PayloadTypeRegistry.playC2S().has(EchoNetworking.ActivatePayload.ID));
        assertTrue(PayloadTypeRegistry.playC2S().has(EchoNetworking.WithdrawPayload.ID));
        assertTrue(PayloadTypeRegistry.playC2S().has(EchoNetworking.RavagerControlPayload.ID));
        assertTrue(PayloadTypeRegistry.playS2C().has(EchoNetworking.SyncPayload.ID));
        assertTrue(PayloadTypeRegistry.playS2C().has(EchoNetworking.ExplosiveGlowPayload.ID));
        // The bindings must be registered in the order Z, X, C, which the test reads by key code.
        assertEquals(List.of(GLFW.GLFW_KEY_Z, GLFW.GLFW_KEY_X, GLFW.GLFW_KEY_C),
                KeyBindingHelper.REGISTERED.stream().map(k -> k.code).toList());

        use(EchoSlots.makeEarthEchoStack());
        assertEquals("earth", ClientEchoState.slot1Id);
        // The pixel 8 into slot 1's icon at (387, 403) is drawn once earth is equipped.
        assertNotEquals(0, client.renderHud(854, 480).image.getRGB(387 + 8, 403 + 8) >>> 24, "the HUD draws the equipped echo");
    }

    @Test
    void secondServerStartEmptiesSlotsAndEchoState() {
        use(EchoSlots.makeImmortalityEchoStack());
        use(EchoSlots.makeReflectionEchoStack());
        // Immortality in slot 1 gets one press and stays active at 200; reflection in slot 2 gets
        // two presses, so its second press ends it and charges 2400.
        press(PlaceholderItemClient.ACTIVATE_SLOT1);
        press(PlaceholderItemClient.ACTIVATE_SLOT2);
        press(PlaceholderItemClient.ACTIVATE_SLOT2);
        assertEquals(200, EchoManager.getEchoActiveRemaining(player, "immortality"));
        assertEquals(2400, EchoManager.getEchoCooldownRemaining(player, "reflection"));

        // The restart empties both slots and zeroes those timers, so nothing carries over from the
        // earlier run.
        server.start();

        assertTrue(EchoSlots.getSlot(player, 0).method_7960());
        assertTrue(EchoSlots.getSlot(player, 1).method_7960());
        assertEquals(0, EchoManager.getEchoActiveRemaining(player, "immortality"));
        assertEquals(0, EchoManager.getEchoCooldownRemaining(player, "reflection"));
    }
}
