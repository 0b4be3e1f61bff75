/*
 * Covers the echoes that act on other players, mobs and the caster's own life: entanglement,
 * immortality, exchange, nightmares, reflection and alliance. Each test equips an echo with
 * activate, then uses attacks, damage, entity use and ticks to check health, positions, spawned
 * entities and cooldowns. Several tests call server.start() to reset state before trying another
 * way to end the same echo. Health values follow from the starting health and damage amounts given
 * in each test.
 */
package fenlelix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.DamageSource;
import net.minecraft.ServerPlayerInteractionManager;
import net.minecraft.class_1269;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1321;
import net.minecraft.class_1531;
import net.minecraft.class_1542;
import net.minecraft.class_1593;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_9334;

class PlayerEchoesTest extends ModHarness {
    private final class_3218 world = player.method_51469();

    /**
     * Damages a player with a generic source from the overworld, for cases where the kind of
     * damage does not matter.
     */
    private void hurt(class_3222 p, float amount) {
        p.method_64397(world, world.method_48963().method_48831(), amount);
    }

    @Test
    void entanglementLinksOnTheNextHitAndSharesHealthAndDeath() {
        class_3222 alex = join("Alex", 0, 0, 2);
        alex.setMaxHealth(10.0F);
        activate(EchoSlots.makeEntanglementEchoStack());
        // Activation only arms the link; the link forms on the next hit on another player.
        ServerPlayerInteractionManager.attack(player, alex);
        tick(1);
        // (20 + 10) / 2 - 1 for the hit, capped by the lower max health
        assertEquals(10.0F, player.method_6032());
        assertEquals(10.0F, alex.method_6032());
        // Damage to the partner then shows on the linked player: 4 taken from 10 leaves both at 6.
        hurt(alex, 4.0F);
        tick(1);
        assertEquals(6.0F, player.method_6032());

        // A lethal hit on the partner kills the linked player too and charges 2400.
        hurt(alex, 100.0F);
        assertFalse(player.method_5805(), "the partner dies too");
        assertEquals(2400, EchoManager.getEchoCooldownRemaining(player, "entanglement"));
    }

    @Test
    void entanglementWithAPartnerWhoJoinedFirstSharesDamageInFullAndEndsWithTheCooldown() {
        // Steve rejoins after Eve, so the partner's step runs before the initiator's each tick
        server.disconnect(player);
        class_3222 eve = join("Eve", 0, 0, 2);
        server.join(player);
        // Health of 18 and 14 averages to 16, which is within the partner's max of 16, and the 1
        // from the hit leaves both at 15.
        player.method_6033(18.0F);
        eve.setMaxHealth(16.0F);
        eve.method_6033(14.0F);
        activate(EchoSlots.makeEntanglementEchoStack());
        ServerPlayerInteractionManager.attack(player, eve);
        tick(1);
        assertEquals(15.0F, player.method_6032());
        assertEquals(15.0F, eve.method_6032());
        // 4 damage to the partner leaves both at 11, so the shared damage counts once in full even
        // though the partner's step runs first.
        hurt(eve, 4.0F);
        tick(1);
        assertEquals(11.0F, player.method_6032());
        assertEquals(11.0F, eve.method_6032());
        // After 1 + 1 + 298 = 300 ticks the link ends and the 2400 cooldown is charged.
        tick(298);
        assertEquals(2400, EchoManager.getEchoCooldownRemaining(player, "entanglement"));
    }

    @Test
    void entanglementArmThatTimesOutCostsTheCooldown() {
        activate(EchoSlots.makeEntanglementEchoStack());
        // An armed link that never forms lasts 300 ticks, and the cooldown is charged when they
        // run out.
        assertEquals(300, EchoManager.getEchoActiveRemaining(player, "entanglement"));
        tick(300);
        assertEquals(2400, EchoManager.getEchoCooldownRemaining(player, "entanglement"));
    }

    @Test
    void immortalityCancelsOneLethalHit() {
        activate(EchoSlots.makeImmortalityEchoStack());
        // A lethal 100 leaves the player alive at 1 health with three effects, and uses the echo
        // up at once: active time 0, cooldown 2400.
        hurt(player, 100.0F);
        assertTrue(player.method_5805());
        assertEquals(1.0F, player.method_6032());
        assertTrue(player.method_6059(class_1294.field_5924) && player.method_6059(class_1294.field_5898) && player.method_6059(class_1294.field_5918));
        assertEquals(0, EchoManager.getEchoActiveRemaining(player, "immortality"));
        assertEquals(2400, EchoManager.getEchoCooldownRemaining(player, "immortality"));
    }

    @Test
    void immortalityEndsOnTheSecondPressOrAfter200Ticks() {
        activate(EchoSlots.makeImmortalityEchoStack());
        // A second press ends it early with the same cooldown; after a restart, 200 ticks end it
        // alone, and a lethal hit then kills.
        press(PlaceholderItemClient.ACTIVATE_SLOT1);
        assertEquals(2400, EchoManager.getEchoCooldownRemaining(player, "immortality"));

        server.start();
        activate(EchoSlots.makeImmortalityEchoStack());
        tick(200);
        assertEquals(2400, EchoManager.getEchoCooldownRemaining(player, "immortality"));
        hurt(player, 100.0F);
        assertFalse(player.method_5805());
    }

    @Test
    void exchangeSwapsWithThePlayerInSightOnly() {
        // A player at x 10 is off the look line, so the press moves no one and charges no
        // cooldown.
        class_3222 aside = join("Alex", 10, 0, 0);
        activate(EchoSlots.makeExchangeEchoStack());
        assertEquals(10.0, aside.method_23317());
        assertEquals(0, EchoManager.getEchoCooldownRemaining(player, "exchange"));

        // A player at (1, 0, 20) facing yaw 180 counts as in sight. The caster takes their z 20
        // and yaw, they move to z 0, and the cooldown is 1200.
        class_3222 ahead = join("Bob", 1, 0, 20);
        ahead.method_5808(1, 0, 20, 180.0F, 0.0F);
        press(PlaceholderItemClient.ACTIVATE_SLOT1);
        assertEquals(20.0, player.method_23321());
        assertEquals(180.0F, player.method_36454());
        assertEquals(0.0, ahead.method_23321());
        assertEquals(1200, EchoManager.getEchoCooldownRemaining(player, "exchange"));
    }

    @Test
    void nightmaresBlindsTheTargetAndSendsTwoPhantoms() {
        class_3222 alex = join("Alex", 0, 0, 10);
        activate(EchoSlots.makeNightmaresEchoStack());
        // The player 10 blocks ahead gets an effect lasting 200 ticks, and two phantom-type mobs
        // spawn, the first at y 10.
        assertEquals(200, alex.getEffect(class_1294.field_5919).duration());
        List<class_1593> phantoms = all(world, class_1593.class);
        assertEquals(2, phantoms.size());
        assertEquals(10.0, phantoms.get(0).method_23318());
        // A phantom whose target is cleared targets the victim again after one tick.
        phantoms.get(0).method_5980(null);
        tick(1);
        assertSame(alex, phantoms.get(0).method_5968());

        // 1 + 199 = 200 ticks after the cast, every phantom is gone and the 2400 cooldown applies.
        tick(199);
        assertTrue(all(world, class_1593.class).isEmpty());
        assertEquals(2400, EchoManager.getEchoCooldownRemaining(player, "nightmares"));

        server.start();
        activate(EchoSlots.makeNightmaresEchoStack());
        // A second cast with EchoManager directly makes 4 phantoms, and all are gone 200 ticks
        // later, so the later cast does not lose the first cast's phantoms.
        EchoManager.activateNightmares(join("Bob", 0, 0, 0));
        assertEquals(4, all(world, class_1593.class).size());
        tick(200);
        assertTrue(all(world, class_1593.class).isEmpty(), "a second caster's cast keeps the first one's phantoms tracked");

        server.start();
        activate(EchoSlots.makeNightmaresEchoStack());
        // With the target moved to the Nether, the overworld phantoms are still removed when the
        // 200 ticks end.
        alex.method_48105(server.method_3847(class_1937.NETHER), 0, 70, 0, Set.of(), 0.0F, 0.0F, true);
        tick(200);
        assertTrue(all(world, class_1593.class).isEmpty(), "phantoms go at the end even when the target left their dimension");

        alex.method_48105(world, 0, 0, 10, Set.of(), 0.0F, 0.0F, true);
        server.start();
        activate(EchoSlots.makeNightmaresEchoStack());
        // Disconnecting the target removes its phantoms on the next tick.
        server.disconnect(alex);
        tick(1);
        assertTrue(all(world, class_1593.class).isEmpty(), "phantoms leave with their target");
    }

    @Test
    void reflectionSummonsADressedCloneUntilTheSecondPress() {
        // The item in the chest slot must show up on the clone, which is named after the player,
        // shows arms and hides its base plate.
        player.method_5673(class_1304.CHEST, new class_1799(class_1802.field_8398, 1));
        activate(EchoSlots.makeReflectionEchoStack());
        class_1531 clone = all(world, class_1531.class).get(0);
        assertEquals("Reflection of Steve", clone.method_5477().getString());
        assertTrue(clone.showArms && clone.hideBasePlate);
        assertTrue(clone.method_6118(class_1304.CHEST).method_31574(class_1802.field_8398));
        class_1799 head = clone.method_6118(class_1304.field_6169);
        // The clone's head item carries the same profile object the player has.
        assertSame(player.method_7334(), head.method_58695(class_9334.field_49617, null).profile());

        // Nobody can take the copied gear off the clone
        assertEquals(class_1269.field_5814, ServerPlayerInteractionManager.useEntity(player, clone));
        assertEquals(class_1269.field_5814, ServerPlayerInteractionManager.useEntity(join("Alex", 2, 0, 0), clone));

        press(PlaceholderItemClient.ACTIVATE_SLOT1);
        assertFalse(clone.method_5805());
        assertEquals(2400, EchoManager.getEchoCooldownRemaining(player, "reflection"));
    }

    @Test
    void reflectionCloneDeathClearsItemsAroundItAndWithdrawRemovesIt() {
        player.method_5808(20, 0, 20, 0.0F, 0.0F);
        activate(EchoSlots.makeReflectionEchoStack());
        class_1531 clone = all(world, class_1531.class).get(0);
        // Two items lie 1 and 3 blocks from where the player stands; after the clone dies only one
        // item entity is left, and the 2400 cooldown is charged.
        world.method_8649(new class_1542(world, 21, 0, 20, new class_1799(class_1802.field_8360)));
        world.method_8649(new class_1542(world, 23, 0, 20, new class_1799(class_1802.field_8360)));
        clone.method_64397(world, world.method_48963().method_48831(), 100.0F);
        assertEquals(1, all(world, class_1542.class).size());
        assertEquals(2400, EchoManager.getEchoCooldownRemaining(player, "reflection"));

        server.start();
        activate(EchoSlots.makeReflectionEchoStack());
        class_1531 second = all(world, class_1531.class).get(0);
        // After a restart, the withdraw key removes a live clone.
        press(PlaceholderItemClient.WITHDRAW);
        assertFalse(second.method_5805());
    }

    @Test
    void allianceTurnsAFreeMobIntoAGuard() {
        class_1308 zombie = new class_1308(class_1299.ZOMBIE, world);
        zombie.method_5808(0, 0, 3, 0.0F, 0.0F);
        world.method_8649(zombie);
        activate(EchoSlots.makeAllianceEchoStack());
        // Using the echo on a mob with no owner succeeds, makes it persistent, and charges 600.
        assertEquals(class_1269.field_5812, ServerPlayerInteractionManager.useEntity(player, zombie));
        assertTrue(zombie.persistent);
        assertEquals(600, EchoManager.getEchoCooldownRemaining(player, "alliance"));

        // The guard is given the player as its target. Moved 20 blocks off, after one tick it
        // glows, has no target, and its navigation aims at the player.
        zombie.method_5980(player);
        zombie.method_5808(0, 0, 20, 0.0F, 0.0F);
        tick(1);
        assertTrue(zombie.isGlowing());
        assertNull(zombie.method_5968());
        assertSame(player, zombie.method_5942().target);
        // At 100 blocks away it is brought back to z 0 on the next tick.
        zombie.method_5808(0, 0, 100, 0.0F, 0.0F);
        tick(1);
        assertEquals(0.0, zombie.method_23321());

        class_3222 alex = join("Alex", 2, 0, 0);
        // When another player attacks the caster, the guard targets the attacker, and the guard's
        // own damage to the caster is refused.
        ServerPlayerInteractionManager.attack(alex, player);
        assertSame(alex, zombie.method_5968());
        assertFalse(player.method_64397(world, new DamageSource("mob", zombie), 3.0F));
    }

    @Test
    void allianceOnAnOwnedMobFailsWithTheCooldown() {
        // A mob that already has an owner is refused: the use fails and the mob doesn't glow, but
        // the 600 cooldown is still charged.
        class_1321 wolf = new class_1321(class_1299.WOLF, world);
        wolf.owner = join("Alex", 2, 0, 0);
        world.method_8649(wolf);
        activate(EchoSlots.makeAllianceEchoStack());
        assertEquals(class_1269.field_5814, ServerPlayerInteractionManager.useEntity(player, wolf));
        assertFalse(wolf.isGlowing());
        assertEquals(600, EchoManager.getEchoCooldownRemaining(player, "alliance"));
    }
}
