/*
 * Checks when echo items appear in a world and which mod advancements players get with them. Each
 * test sets up a condition, then runs paired server and client ticks with tick. It counts echo
 * items of one id lying in a given world with dropped, and reads advancement progress with
 * granted. The helpers find advancements by namespaced id through the server's advancement loader.
 * complete awards a vanilla advancement to a player, and granted reads the mod's advancements
 * under the "echo/" prefix.
 */
package fenlelix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8779;

class EarningTest extends ModHarness {
    private final class_3218 world = player.method_51469();

    /**
     * Both complete and granted resolve advancements through this lookup on the server's loader.
     */
    private class_8779 advancement(String namespace, String path) {
        return server.method_3851().method_12896(class_2960.method_60655(namespace, path));
    }

    private void complete(class_3222 p, String path) {
        class_8779 adv = advancement("minecraft", path);
        // Awards every criterion the advancement lists, one call each, so an advancement with
        // several criteria is finished rather than only begun.
        adv.criteria().forEach(c -> p.method_14236().method_12878(adv, c));
    }

    private boolean granted(class_3222 p, String path) {
        // Mod advancements sit in the mod's namespace under "echo/", so a path like "root" is
        // looked up as "echo/root".
        return p.method_14236().method_12882(advancement(PlaceholderItem.MOD_ID, "echo/" + path)).method_740();
    }

    @Test
    void writtenBookGivesInkOncePerPlayerAndDimension() {
        player.method_31548().method_5447(9, new class_1799(class_1802.field_8360));
        // Three ticks after the item reaches the hotbar, exactly one ink item lies in the
        // overworld, and both the specific and the root advancement are granted.
        tick(3);
        assertEquals(1, dropped(world, "ink"));
        assertTrue(granted(player, "passing_notes"));
        assertTrue(granted(player, "root"));

        class_3218 nether = server.method_3847(class_1937.NETHER);
        // Moving the same player to the Nether gives a second ink item there, while the overworld
        // count stays at 1, so the limit applies per player and per dimension.
        player.method_48105(nether, 0, 70, 0, Set.of(), 0.0F, 0.0F, true);
        tick(3);
        assertEquals(1, dropped(nether, "ink"));
        assertEquals(1, dropped(world, "ink"));
    }

    @Test
    void bedrockUnderfootGivesEarthToTheFirstPlayerOfADimensionOnly() {
        // The block goes directly under the origin, where the harness places the first player,
        // before any tick runs.
        world.method_8652(new class_2338(0, -1, 0), class_2246.field_9987.method_9564(), 3);
        tick(1);
        // The second player joins at the origin too, yet after another tick the overworld still
        // holds a single earth item, while both players are granted the advancement.
        class_3222 alex = join("Alex", 0, 0, 0);
        tick(1);
        assertEquals(1, dropped(world, "earth"));
        assertTrue(granted(player, "down_to_earth"));
        assertTrue(granted(alex, "down_to_earth"));
    }

    @Test
    void gameAdvancementsGiveTheirEchoes() {
        // Each row holds a vanilla advancement path, the echo id expected to drop, and the mod
        // advancement expected with it, or null where none is checked.
        String[][] rules = {
                {"adventure/hero_of_the_village", "rider", "rider_reins"},
                {"nether/uneasy_alliance", "entanglement", "entangled_fate"},
                {"adventure/totem_of_undying", "immortality", "second_chance"},
                {"nether/fast_travel", "evasion", "step_between_steps"},
                {"husbandry/tame_an_animal", "alliance", null},
                {"nether/create_full_beacon", "soulbound", "beacon_blessing"},
                {"nether/return_to_sender", "exchange", "fair_exchange"}};
        for (String[] rule : rules) {
            tick(1);
            // Checking for zero before completing each advancement shows that the item comes from
            // this row's advancement and not from an earlier step.
            assertEquals(0, dropped(world, rule[1]), rule[0]);
            complete(player, rule[0]);
            tick(2);
            assertEquals(1, dropped(world, rule[1]), rule[0]);
            if (rule[2] != null) assertTrue(granted(player, rule[2]), rule[2]);
        }
    }

    @Test
    void invisibilityAndAWornSkullGiveReflectionAndNightmares() {
        player.method_6092(new class_1293(class_1294.field_5905, 100, 0));
        player.method_5673(class_1304.field_6169, new class_1799(class_1802.field_8398));
        tick(2);
        assertEquals(1, dropped(world, "reflection"));
        assertEquals(1, dropped(world, "nightmares"));
        assertTrue(granted(player, "nightmare_fuel"));
    }

    @Test
    void allThreeRecipesGiveExplosivesOncePerDimension() {
        complete(player, "recipes/redstone/tnt");
        complete(player, "recipes/transportation/tnt_minecart");
        tick(1);
        // Two of the three recipes are not enough: no explosives item appears after a tick.
        assertEquals(0, dropped(world, "explosives"));

        complete(player, "recipes/decorations/end_crystal");
        // The second player then unlocks all three recipes, but after two ticks the overworld
        // holds only one explosives item, so a later player in the same dimension adds none.
        class_3222 alex = join("Alex", 5, 0, 0);
        for (String recipe : new String[]{"redstone/tnt", "transportation/tnt_minecart", "decorations/end_crystal"}) {
            complete(alex, "recipes/" + recipe);
        }
        tick(2);
        assertEquals(1, dropped(world, "explosives"));
        assertTrue(granted(player, "explosive_expertise"));
    }
}
