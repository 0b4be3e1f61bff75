/*
 * Checks how echo stacks are made, described and equipped. The creative tab must list twelve
 * distinct echoes, and tooltips choose their lines by keyword in the stack's name. Using echoes
 * fills the two slots and then replaces the first. The withdraw key hands them back, only the
 * bytes the keys send activate anything, and a death drops one echo unless soulbound is equipped.
 * inventoryIds reads the echo id of each of the 36 main inventory slots.
 */
package fenlelix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

import fenlelix.client.ClientEchoState;
import fenlelix.net.EchoNetworking;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_7706;
import net.minecraft.class_9334;

class SlotsTest extends ModHarness {
    @Test
    void creativeTabListsTwelveNamedEchoesWithTheirOwnModelNumbers() {
        // Fires the creative-tab entry event into an empty collector so the stacks the mod adds
        // can be counted.
        FabricItemGroupEntries entries = new FabricItemGroupEntries();
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).invoker().modifyEntries(entries);

        assertEquals(12, entries.stacks.size());
        // All twelve stacks have a non-empty id and no id repeats.
        assertEquals(12, entries.stacks.stream().map(EchoSlots::getEchoId).filter(id -> !id.isEmpty()).distinct().count());
        Set<Integer> numbers = entries.stacks.stream()
                .map(s -> s.method_58695(class_9334.field_49637, null).colors().get(0)).collect(Collectors.toSet());
        // The first number read from each stack's component covers 1 to 12 exactly once each, and
        // each stack's line list holds one line.
        assertEquals(IntStream.rangeClosed(1, 12).boxed().collect(Collectors.toSet()), numbers);
        assertTrue(entries.stacks.stream().allMatch(s -> s.method_58695(class_9334.field_49632, null).lines().size() == 1));
    }

    @Test
    void tooltipGivesTheKeywordLinesOrTheGenericLine() {
        // Nightmares gives two tooltip lines, while earth gives one line with its cooldown.
        assertEquals(2, tooltip(EchoSlots.makeNightmaresEchoStack()).size());
        assertEquals(List.of("Echo of Earth: Destroy one targeted block (5s cd)"), tooltip(EchoSlots.makeEarthEchoStack()));
        // The keywords are tried in order, so "earth" wins over a later one in the same name.
        class_1799 both = EchoSlots.makeReflectionEchoStack();
        both.method_57379(class_9334.field_49631, class_2561.method_43470("Reflection of Earth"));
        assertTrue(tooltip(both).get(0).startsWith("Echo of Earth"));
        // A bare item with no echo id falls back to the one generic line.
        assertEquals(List.of("Echo: Right-click to equip; press Z/X to activate"), tooltip(new class_1799(PlaceholderItem.PlaceholderItem_ITEM)));
    }

    private static List<String> tooltip(class_1799 stack) {
        List<String> lines = new ArrayList<>();
        // Calls the item's tooltip method with null for the arguments not used here, collecting
        // each line's text.
        PlaceholderItem.PlaceholderItem_ITEM.method_67187(stack, null, null, t -> lines.add(t.getString()), null);
        return lines;
    }

    @Test
    void usingEchoesFillsEmptySlotsThenReplacesSlotZero() {
        class_1799 earth = EchoSlots.makeEarthEchoStack();
        // Using a stack empties it. The third use, with both slots full, puts rider into slot 0,
        // leaves ink in slot 1, and returns earth to the inventory, and the client sees the new
        // ids.
        use(earth);
        assertEquals(0, earth.getCount());
        use(EchoSlots.makeInkEchoStack());
        use(EchoSlots.makeRiderEchoStack());

        assertEquals("rider", EchoSlots.getEchoId(player, 0));
        assertEquals("ink", EchoSlots.getEchoId(player, 1));
        assertTrue(inventoryIds().contains("earth"), "the displaced echo goes back to the inventory");
        assertEquals("rider", ClientEchoState.slot1Id);
        assertEquals("ink", ClientEchoState.slot2Id);
    }

    @Test
    void clientSideUseEquipsNothing() {
        class_1799 earth = EchoSlots.makeEarthEchoStack();
        player.method_31548().method_5447(0, earth);
        // Using the item in a world built with the flag true equips nothing and leaves the stack
        // at count 1.
        PlaceholderItem.PlaceholderItem_ITEM.method_7836(new class_1937(true), player, class_1268.MAIN_HAND);
        assertTrue(EchoSlots.getSlot(player, 0).method_7960());
        assertEquals(1, earth.getCount());
    }

    @Test
    void withdrawKeyHandsBothEchoesBack() {
        use(EchoSlots.makeEarthEchoStack());
        use(EchoSlots.makeInkEchoStack());
        // The slots follow the player into another dimension
        player.method_48105(server.method_3847(class_1937.NETHER), 0, 70, 0, Set.of(), 0.0F, 0.0F, true);
        assertEquals("ink", EchoSlots.getEchoId(player, 1));
        // The withdraw key empties both slots, returns both echoes to the inventory, and syncs
        // empty ids to the client.
        press(PlaceholderItemClient.WITHDRAW);

        assertTrue(EchoSlots.getSlot(player, 0).method_7960());
        assertTrue(EchoSlots.getSlot(player, 1).method_7960());
        assertTrue(inventoryIds().containsAll(List.of("earth", "ink")));
        assertEquals("", ClientEchoState.slot1Id);
        assertEquals("", ClientEchoState.slot2Id);
    }

    @Test
    void activateKeysActOnTheirSlotAndOtherSlotBytesDoNothing() {
        class_3218 world = player.method_51469();
        class_2338 ahead = new class_2338(0, 1, 2);
        world.method_8652(ahead, class_2246.field_10375.method_9564(), 3);
        use(EchoSlots.makeImmortalityEchoStack());
        // Immortality fills slot 0 and earth slot 1, so the second-slot key breaks the block ahead
        // and the first-slot key starts immortality.
        use(EchoSlots.makeEarthEchoStack());

        ClientEchoState.slot1Id = "unsynced";
        // An activation byte of 2, sent directly, neither breaks the block nor brings a sync that
        // would overwrite the marker.
        ClientPlayNetworking.send(new EchoNetworking.ActivatePayload((byte) 2));
        assertFalse(world.method_8320(ahead).method_26215());
        assertEquals("unsynced", ClientEchoState.slot1Id, "no sync follows");

        press(PlaceholderItemClient.ACTIVATE_SLOT2);
        assertTrue(world.method_8320(ahead).method_26215());
        assertEquals(0, EchoManager.getEchoActiveRemaining(player, "immortality"));
        press(PlaceholderItemClient.ACTIVATE_SLOT1);
        assertEquals(200, EchoManager.getEchoActiveRemaining(player, "immortality"));
    }

    @Test
    void deathDropsOneEquippedEchoUnlessSoulbound() {
        use(EchoSlots.makeEarthEchoStack());
        use(EchoSlots.makeInkEchoStack());
        // Dying with two echoes equipped drops exactly one and leaves exactly one in its slot.
        player.method_64397(player.method_51469(), player.method_48923().method_48831(), 100.0F);

        assertEquals(1, dropped(player.method_51469(), "earth") + dropped(player.method_51469(), "ink"));
        assertEquals(1, (EchoSlots.getSlot(player, 0).method_7960() ? 0 : 1) + (EchoSlots.getSlot(player, 1).method_7960() ? 0 : 1));

        var alex = join("Alex", 5, 0, 0);
        // Soulbound takes slot 0 and rider slot 1; after death no rider item drops and rider stays
        // in slot 1.
        EchoSlots.equipFromUse(alex, EchoSlots.makeSoulboundEchoStack());
        EchoSlots.equipFromUse(alex, EchoSlots.makeRiderEchoStack());
        alex.method_64397(alex.method_51469(), alex.method_48923().method_48831(), 100.0F);
        assertEquals(0, dropped(alex.method_51469(), "rider"));
        assertEquals("rider", EchoSlots.getEchoId(alex, 1));
    }

    private List<String> inventoryIds() {
        return IntStream.range(0, 36).mapToObj(i -> EchoSlots.getEchoId(player.method_31548().method_5438(i))).toList();
    }
}
