/*
 * Launches the mod in the server environment without the shared harness. It checks that the item
 * and both server-to-client payload types are registered and that no key binding is. It then has a
 * player join a new server with no client present, and checks the echo stays equipped over ten
 * server ticks. Ten ticks span one period of the sync schedule that HudTest measures.
 */
package fenlelix;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import fenlelix.net.EchoNetworking;
import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

class ServerLoadTest {
    @Test
    void dedicatedServerRegistersItsOwnS2CTypesAndSyncs() {
        FabricLoader.launch(EnvType.SERVER);

        assertNotNull(PlaceholderItem.PlaceholderItem_ITEM);
        assertTrue(PayloadTypeRegistry.playS2C().has(EchoNetworking.SyncPayload.ID));
        assertTrue(PayloadTypeRegistry.playS2C().has(EchoNetworking.ExplosiveGlowPayload.ID));
        assertTrue(KeyBindingHelper.REGISTERED.isEmpty(), "no client entrypoint on a dedicated server");

        MinecraftServer server = new MinecraftServer();
        server.start();
        class_3222 player = assertDoesNotThrow(() -> server.join("Alex"));
        // equipFromUse equips the echo directly, with no client-side item use involved.
        EchoSlots.equipFromUse(player, EchoSlots.makeEarthEchoStack());
        for (int i = 0; i < 10; i++) server.tick();
        assertEquals("earth", EchoSlots.getEchoId(player, 0));
    }
}
