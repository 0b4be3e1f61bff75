/*
 * Checks how slot state reaches the client and how the HUD draws it. The server sends slot ids at
 * join and on a fixed tick schedule, and the client counts timers down by itself between syncs.
 * The rendered HUD image shows icons, borders and cooldown fill at set pixels. ClientEchoState is
 * static, so tests write a marker into it before ticks to see whether a sync has overwritten it.
 */
package fenlelix;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import fenlelix.client.ClientEchoState;
import fenlelix.net.EchoNetworking.SyncPayload;

class HudTest extends ModHarness {
    @Test
    void serverSyncsAtJoinAndEveryTenTicks() {
        ClientEchoState.slot1Id = "unsynced";
        client.joinAs(server, "Alex");
        // The join itself syncs, so the marker is replaced by an empty id, as the new player has
        // nothing equipped.
        assertEquals("", ClientEchoState.slot1Id);

        EchoSlots.setSlot(client.field_1724, 0, EchoSlots.makeEarthEchoStack());
        int syncs = 0;
        // Over 20 ticks, with the marker reset before each, exactly 2 ticks bring a sync that
        // writes "earth": one every ten ticks.
        for (int i = 0; i < 20; i++) {
            ClientEchoState.slot1Id = "unsynced";
            tick(1);
            if (ClientEchoState.slot1Id.equals("earth")) syncs++;
        }
        assertEquals(2, syncs);
    }

    @Test
    void clientCountsActiveDownBeforeCooldown() {
        // Slot 1 has 2 active and 5 cooldown, and slot 2 has 3 cooldown. After two ticks slot 1's
        // active time is 0 and its cooldown still 5, while slot 2's cooldown falls to 1. The third
        // tick takes slot 1 to 4, so cooldown only falls once active time is used up.
        ClientEchoState.updateFromSync(new SyncPayload("ink", "earth", 2, 5, 0, 3));
        client.tick();
        client.tick();
        assertEquals(0, ClientEchoState.slot1ActiveFor);
        assertEquals(5, ClientEchoState.slot1CooldownFor);
        assertEquals(1, ClientEchoState.slot2CooldownFor);
        client.tick();
        assertEquals(4, ClientEchoState.slot1CooldownFor);
    }

    @Test
    void hudDrawsIconsWithActiveBorderAndCooldownFill() {
        // 854 x 480: slot 1 at (387, 403), slot 2 at 64 pixels to its right.
        ClientEchoState.updateFromSync(new SyncPayload("earth", "ink", 0, 50, 100, 0));
        BufferedImage hud = client.renderHud(854, 480).image;

        assertEquals(0xFF808080, hud.getRGB(387, 403), "upper half of the icon is clear");
        int filled = hud.getRGB(387, 415);
        assertTrue((filled & 0xFF) < 0x80, "lower half is darkened for half the cooldown left");
        assertEquals(0, hud.getRGB(386, 402) >>> 24, "no border without active time");
        // (450, 402) lies just outside slot 2's icon at x 451. It has a border redder than it is
        // blue, while the matching pixel beside slot 1 at (386, 402) is fully transparent.
        int border = hud.getRGB(450, 402);
        assertTrue(border >>> 24 > 0 && (border >> 16 & 0xFF) > (border & 0xFF), "gold border while active");
        assertEquals(0xFF808080, hud.getRGB(451 + 8, 403 + 8));

        ClientEchoState.slot2Id = "";
        assertEquals(0, client.renderHud(854, 480).image.getRGB(451 + 8, 403 + 8) >>> 24, "an empty slot draws nothing");

        // With the hide-HUD option set, even slot 1's icon pixel is transparent; the option is
        // cleared afterwards.
        client.field_1690.field_1842 = true;
        assertEquals(0, client.renderHud(854, 480).image.getRGB(387, 403) >>> 24, "hidden HUD draws nothing");
        client.field_1690.field_1842 = false;
    }
}
