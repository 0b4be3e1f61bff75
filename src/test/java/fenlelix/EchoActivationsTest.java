/*
 * Drives each echo's activation from start to finish. activate equips the echo in the first slot
 * and presses that slot's key. The tests then check the world, entities, inventory and client
 * state after server and client ticks. Cooldowns are read through EchoManager in ticks. Several
 * tests call server.start() midway to reset state before trying a second way to end the same echo.
 * A key press runs one client tick, which sends the request, so the assertions right after a press
 * already see its effect.
 */
package fenlelix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;

import org.junit.jupiter.api.Test;

import fenlelix.client.ClientEchoState;
import net.minecraft.DamageSource;
import net.minecraft.ServerPlayerInteractionManager;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1541;
import net.minecraft.class_1584;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_5134;

class EchoActivationsTest extends ModHarness {
    private final class_3218 world = player.method_51469();

    /**
     * Spawns a zombie-type mob at the given position in the player's world, to serve as an attack
     * target or as a body in a blast.
     */
    private class_1308 zombieAt(double x, double y, double z) {
        class_1308 zombie = new class_1308(class_1299.ZOMBIE, world);
        zombie.method_5808(x, y, z, 0.0F, 0.0F);
        world.method_8649(zombie);
        return zombie;
    }

    @Test
    void inkSealsThePlayerThenRestoresTheInventoryAndFov() {
        // A known item in hotbar slot 5 lets the test see ink empty the inventory and later
        // restore it.
        player.method_31548().method_5447(5, new class_1799(class_1802.field_8575));
        class_2338 block = new class_2338(0, -1, 1);
        world.method_8652(block, class_2246.field_10375.method_9564(), 3);
        activate(EchoSlots.makeInkEchoStack());
        // The FOV is set to 90 after activation, yet later reads as 70, so the client holds the
        // value it had before the ink for as long as ink runs.
        client.field_1690.method_41808().method_41748(90);
        tick(1);

        assertTrue(player.method_31548().method_5438(5).method_7960());
        assertTrue(player.method_6059(class_1294.field_5905));
        // While ink runs, the player takes no damage and cannot attack, use or hit blocks, or
        // break them.
        assertFalse(player.method_64397(world, player.method_48923().method_48831(), 5.0F));
        assertFalse(ServerPlayerInteractionManager.attack(player, zombieAt(0, 0, 1)));
        assertEquals(class_1269.field_5814, ServerPlayerInteractionManager.useBlock(player, block));
        assertEquals(class_1269.field_5814, ServerPlayerInteractionManager.attackBlock(player, block));
        assertFalse(ServerPlayerInteractionManager.breakBlock(player, block));
        // An item placed in slot 3 during ink is gone after the next tick, per the assert message.
        player.method_31548().method_5447(3, new class_1799(class_1802.field_8360));
        assertEquals(class_1269.field_5814, ServerPlayerInteractionManager.useItem(player, class_1268.OFF_HAND));
        tick(1);
        assertTrue(player.method_31548().method_5438(3).method_7960(), "picked-up items are dropped");
        assertEquals(70, client.field_1690.method_41808().method_41753(), "the FOV is held at its value from before the ink");

        // After 1 + 1 + 198 = 200 ticks from the press, ink has ended: slot 5 holds its item
        // again, invisibility is gone, the FOV lock is off, and the cooldown reads a full 1200.
        tick(198);
        assertTrue(player.method_31548().method_5438(5).method_31574(class_1802.field_8575));
        assertFalse(player.method_6059(class_1294.field_5905));
        assertEquals(1200, EchoManager.getEchoCooldownRemaining(player, "ink"));
        assertFalse(ClientEchoState.fovLocked);
        assertTrue(ServerPlayerInteractionManager.breakBlock(player, block));
    }

    @Test
    void secondInkPressOrAServerStopEndsItAtOnce() {
        player.method_31548().method_5447(7, new class_1799(class_1802.field_8575));
        activate(EchoSlots.makeInkEchoStack());
        // A second press of the same key ends ink at once: the slot 7 item is back, no ink time
        // remains, and the full 1200 cooldown already applies.
        press(PlaceholderItemClient.ACTIVATE_SLOT1);

        assertTrue(player.method_31548().method_5438(7).method_31574(class_1802.field_8575));
        assertEquals(0, EchoServerState.getInkRemaining(player));
        assertEquals(1200, EchoManager.getEchoCooldownRemaining(player, "ink"));

        server.start();
        activate(EchoSlots.makeInkEchoStack());
        // Stopping the server while ink runs must put the inventory back before the player is
        // saved, and it removes the invisibility too.
        server.stop();
        assertTrue(player.method_31548().method_5438(7).method_31574(class_1802.field_8575), "the inventory is back before the player is saved");
        assertFalse(player.method_6059(class_1294.field_5905));
    }

    @Test
    void earthBreaksTheBlockLookedAtAndOnlyAHitCostsCooldown() {
        activate(EchoSlots.makeEarthEchoStack());
        // A press with no target block costs no cooldown; only the press that breaks the block at
        // (0, 1, 4) sets the 100-tick cooldown.
        assertEquals(0, EchoManager.getEchoCooldownRemaining(player, "earth"));

        class_2338 ahead = new class_2338(0, 1, 4);
        world.method_8652(ahead, class_2246.field_9987.method_9564(), 3);
        press(PlaceholderItemClient.ACTIVATE_SLOT1);
        assertTrue(world.method_8320(ahead).method_26215());
        assertEquals(100, EchoManager.getEchoCooldownRemaining(player, "earth"));
    }

    @Test
    void explosivesThrowsABlinkingTntThenDetonatesIt() {
        activate(EchoSlots.makeExplosivesEchoStack());
        // The thrown TNT is the only one in the world; a z velocity above 1 shows it was thrown
        // along the player's look.
        class_1541 tnt = all(world, class_1541.class).get(0);
        assertTrue(tnt.method_18798().field_1350 > 1.0, "thrown along the look");
        assertEquals(tnt.method_5628(), ClientEchoState.trackedExplosiveId);
        // The TNT glows after 9 client ticks and not after 10 more, so the client makes the
        // tracked TNT blink on and off.
        for (int i = 0; i < 9; i++) client.tick();
        assertTrue(tnt.isGlowing());
        for (int i = 0; i < 10; i++) client.tick();
        assertFalse(tnt.isGlowing());

        // The near mob at (2, 1, 2) drops from 20 to 8 health and is thrown up at 0.6, while the
        // mob at (6, 1, 0) and the caster keep 20.
        class_1308 zombie = zombieAt(2, 1, 2);
        class_1308 far = zombieAt(6, 1, 0);
        // The TNT block nearby is consumed and replaced by a new TNT entity with fuse 60, and the
        // client's tracked id resets to -1 once the thrown TNT is gone.
        class_2338 tntBlock = new class_2338(1, 2, 3);
        world.method_8652(tntBlock, class_2246.field_10375.method_9564(), 3);
        press(PlaceholderItemClient.ACTIVATE_SLOT1);

        assertEquals(8.0F, zombie.method_6032());
        assertEquals(0.6, zombie.method_18798().field_1351, 1e-9);
        assertEquals(20.0F, far.method_6032());
        assertEquals(20.0F, player.method_6032());
        assertTrue(world.method_8320(tntBlock).method_26215());
        assertFalse(tnt.method_5805());
        class_1541 chained = all(world, class_1541.class).get(0);
        assertEquals(60, chained.fuse);
        assertEquals(-1, ClientEchoState.trackedExplosiveId);
        assertEquals(400, EchoManager.getEchoCooldownRemaining(player, "explosives"));
    }

    @Test
    void riderSummonsAnOwnedSteerableRavager() {
        activate(EchoSlots.makeRiderEchoStack());
        // Activation puts the player on the summoned mount, so the vehicle is read back and cast.
        class_1584 ravager = (class_1584) player.method_5854();
        // Two of the mount's attribute base values are set to 0.4 and 14.0.
        assertEquals(0.4, ravager.method_5996(class_5134.field_23719).method_6194());
        assertEquals(14.0, ravager.method_5996(class_5134.field_23721).method_6194());

        var alex = join("Alex", 2, 0, 0);
        // Another player cannot interact with the mount, and damage from the mount to its owner is
        // refused.
        assertEquals(class_1269.field_5814, ServerPlayerInteractionManager.useEntity(alex, ravager));
        assertFalse(player.method_64397(world, new DamageSource("mob", ravager), 5.0F));

        // With the mount forced onto the ground, holding two movement keys for one client tick
        // gives it z velocity 1.08 and y velocity 0.6.
        ravager.onGround = true;
        client.field_1690.field_1894.press();
        client.field_1690.field_1903.press();
        client.tick();
        client.field_1690.field_1894.release();
        client.field_1690.field_1903.release();
        assertEquals(1.08, ravager.method_18798().field_1350, 1e-6);
        assertEquals(0.6, ravager.method_18798().field_1351, 1e-6);

        // A second press removes the mount and charges the 6000-tick cooldown.
        press(PlaceholderItemClient.ACTIVATE_SLOT1);
        assertFalse(ravager.method_5805());
        assertEquals(6000, EchoManager.getEchoCooldownRemaining(player, "rider"));
    }

    @Test
    void riderRavagerDeathOrWithdrawEndsIt() {
        activate(EchoSlots.makeRiderEchoStack());
        class_1584 ravager = (class_1584) player.method_5854();
        // Killing the mount also charges 6000; after a restart, the withdraw key removes the new
        // mount.
        ravager.method_64397(world, world.method_48963().method_48831(), 100.0F);
        assertEquals(6000, EchoManager.getEchoCooldownRemaining(player, "rider"));

        server.start();
        activate(EchoSlots.makeRiderEchoStack());
        class_1584 second = (class_1584) player.method_5854();
        press(PlaceholderItemClient.WITHDRAW);
        assertFalse(second.method_5805());
    }

    @Test
    void evasionReturnsOnTheSecondPressOrAfter300Ticks() {
        activate(EchoSlots.makeEvasionEchoStack());
        // The player is moved to (40, 0, 40) with yaw 90 after activation; the second press brings
        // them back to z 0 and yaw 0, and charges 1800.
        player.method_5808(40, 0, 40, 90.0F, 0.0F);
        press(PlaceholderItemClient.ACTIVATE_SLOT1);
        assertEquals(0.0, player.method_23321());
        assertEquals(0.0F, player.method_36454());
        assertEquals(1800, EchoManager.getEchoCooldownRemaining(player, "evasion"));

        server.start();
        activate(EchoSlots.makeEvasionEchoStack());
        // The return also works across dimensions: 299 ticks after moving to the Nether the player
        // is still at x 10, and the 300th tick brings them back to the overworld at x 0.
        player.method_48105(server.method_3847(class_1937.NETHER), 10, 70, 10, Set.of(), 0.0F, 0.0F, true);
        tick(299);
        assertEquals(10.0, player.method_23317());
        tick(1);
        assertSame(world, player.method_51469());
        assertEquals(0.0, player.method_23317());
        assertEquals(1800, EchoManager.getEchoCooldownRemaining(player, "evasion"));
    }
}
