/*
 * Holds two echo slots per player in memory and builds the twelve echo stacks, which all share the
 * mod's single item and differ only by display name. Using an echo item moves one copy into a free
 * slot, or into slot 0 when both are full, and hands the old echo back to the inventory. Equipping
 * and withdrawing notify EchoManager; equipping also sends the slot ids and their active and
 * cooldown timers to that player's client. Slots exist only in these maps, so clearAll empties
 * them for a new world.
 */
package fenlelix;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_9280;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

import fenlelix.net.EchoNetworking;

public final class EchoSlots {
    private EchoSlots() {}

    /**
     * Contents of slot 0 and slot 1, keyed by the UUID string from key(). getSlot reads a missing
     * entry as the empty stack.
     */
    private static final Map<String, class_1799> SLOT_1 = new HashMap<>();
    private static final Map<String, class_1799> SLOT_2 = new HashMap<>();

    /**
     * Every factory follows this pattern: a new stack of the mod item with a display name, one
     * lore line, and a class_9280 component whose fourth list holds one integer. Each echo gets a
     * different integer from 1 to 12. The name matters beyond display, because getEchoId
     * identifies an echo by words in it, so renaming Echo of Ink to text without ink would leave
     * the stack unrecognised.
     */
    public static class_1799 makeInkEchoStack() {
        class_1799 s = new class_1799(PlaceholderItem.PlaceholderItem_ITEM);
        s.method_57379(class_9334.field_49631, class_2561.method_43470("Echo of Ink"));
        s.method_57379(class_9334.field_49632, new class_9290(List.of(class_2561.method_43470("Use to become an ink puddle for 10s (1m cd)"))));
        s.method_57379(class_9334.field_49637, new class_9280(List.of(), List.of(), List.of(), List.of(8)));
        return s;
    }

    public static class_1799 makeEarthEchoStack() {
        class_1799 s = new class_1799(PlaceholderItem.PlaceholderItem_ITEM);
        s.method_57379(class_9334.field_49631, class_2561.method_43470("Echo of Earth"));
        s.method_57379(class_9334.field_49632, new class_9290(List.of(class_2561.method_43470("Destroy one targeted block (5s cd)"))));
        s.method_57379(class_9334.field_49637, new class_9280(List.of(), List.of(), List.of(), List.of(1)));
        return s;
    }

    public static class_1799 makeExplosivesEchoStack() {
        class_1799 s = new class_1799(PlaceholderItem.PlaceholderItem_ITEM);
        s.method_57379(class_9334.field_49631, class_2561.method_43470("Echo of Explosives"));
        s.method_57379(class_9334.field_49632, new class_9290(List.of(class_2561.method_43470("Launch mini TNT; press again to detonate (20s cd)"))));
        s.method_57379(class_9334.field_49637, new class_9280(List.of(), List.of(), List.of(), List.of(2)));
        return s;
    }

    public static class_1799 makeRiderEchoStack() {
        class_1799 s = new class_1799(PlaceholderItem.PlaceholderItem_ITEM);
        s.method_57379(class_9334.field_49631, class_2561.method_43470("Echo of the Rider"));
        s.method_57379(class_9334.field_49632, new class_9290(List.of(class_2561.method_43470("Summon and ride a loyal ravager (5m cd)"))));
        s.method_57379(class_9334.field_49637, new class_9280(List.of(), List.of(), List.of(), List.of(3)));
        return s;
    }

    public static class_1799 makeEvasionEchoStack() {
        class_1799 s = new class_1799(PlaceholderItem.PlaceholderItem_ITEM);
        s.method_57379(class_9334.field_49631, class_2561.method_43470("Echo of Evasion"));
        s.method_57379(class_9334.field_49632, new class_9290(List.of(class_2561.method_43470("Set a return point; return after 15s or on next use (90s cd)"))));
        s.method_57379(class_9334.field_49637, new class_9280(List.of(), List.of(), List.of(), List.of(4)));
        return s;
    }

    public static class_1799 makeEntanglementEchoStack() {
        class_1799 s = new class_1799(PlaceholderItem.PlaceholderItem_ITEM);
        s.method_57379(class_9334.field_49631, class_2561.method_43470("Echo of Entanglement"));
        s.method_57379(class_9334.field_49632, new class_9290(List.of(class_2561.method_43470("Link to the next player you hit; share damage/healing for 15s (2m cd)"))));
        s.method_57379(class_9334.field_49637, new class_9280(List.of(), List.of(), List.of(), List.of(5)));
        return s;
    }

    public static class_1799 makeImmortalityEchoStack() {
        class_1799 s = new class_1799(PlaceholderItem.PlaceholderItem_ITEM);
        s.method_57379(class_9334.field_49631, class_2561.method_43470("Echo of Immortality"));
        s.method_57379(class_9334.field_49632, new class_9290(List.of(class_2561.method_43470("Cheat death once in the next 10s (2m cd)"))));
        s.method_57379(class_9334.field_49637, new class_9280(List.of(), List.of(), List.of(), List.of(6)));
        return s;
    }

    public static class_1799 makeExchangeEchoStack() {
        class_1799 s = new class_1799(PlaceholderItem.PlaceholderItem_ITEM);
        s.method_57379(class_9334.field_49631, class_2561.method_43470("Echo of Exchange"));
        s.method_57379(class_9334.field_49632, new class_9290(List.of(class_2561.method_43470("Swap places with the player you're looking at (1m cd)"))));
        s.method_57379(class_9334.field_49637, new class_9280(List.of(), List.of(), List.of(), List.of(7)));
        return s;
    }

    public static class_1799 makeNightmaresEchoStack() {
        class_1799 s = new class_1799(PlaceholderItem.PlaceholderItem_ITEM);
        s.method_57379(class_9334.field_49631, class_2561.method_43470("Echo of Nightmares"));
        s.method_57379(class_9334.field_49632, new class_9290(List.of(class_2561.method_43470("Blind a targeted player for 10s; 2 phantoms swoop (2m cd)"))));
        s.method_57379(class_9334.field_49637, new class_9280(List.of(), List.of(), List.of(), List.of(10)));
        return s;
    }

    public static class_1799 makeReflectionEchoStack() {
        class_1799 s = new class_1799(PlaceholderItem.PlaceholderItem_ITEM);
        s.method_57379(class_9334.field_49631, class_2561.method_43470("Echo of Reflection"));
        s.method_57379(class_9334.field_49632, new class_9290(List.of(class_2561.method_43470("Summon a clone of yourself for 5m; press again to dismiss"))));
        s.method_57379(class_9334.field_49637, new class_9280(List.of(), List.of(), List.of(), List.of(11)));
        return s;
    }

    public static class_1799 makeAllianceEchoStack() {
        class_1799 s = new class_1799(PlaceholderItem.PlaceholderItem_ITEM);
        s.method_57379(class_9334.field_49631, class_2561.method_43470("Echo of Alliance"));
        s.method_57379(class_9334.field_49632, new class_9290(List.of(class_2561.method_43470("Right-click mobs to ally them; allies glow green and defend you (30s cd)"))));
        s.method_57379(class_9334.field_49637, new class_9280(List.of(), List.of(), List.of(), List.of(12)));
        return s;
    }

    public static class_1799 makeSoulboundEchoStack() {
        class_1799 s = new class_1799(PlaceholderItem.PlaceholderItem_ITEM);
        s.method_57379(class_9334.field_49631, class_2561.method_43470("Soulbound Echo"));
        s.method_57379(class_9334.field_49632, new class_9290(List.of(class_2561.method_43470("Prevents your echoes from dropping on death. (Lanternwright)"))));
        s.method_57379(class_9334.field_49637, new class_9280(List.of(), List.of(), List.of(), List.of(9)));
        return s;
    }

    /**
     * The key is the player UUID alone, so the same pair of slots follows the player into every
     * dimension.
     */
    private static String key(class_3222 p) {
        return p.method_5667().toString();
    }

    /**
     * Maps a stack to a lowercase echo id by checking its display name for substrings, so a
     * renamed stack of the mod item is identified by the words its name holds. Empty stacks, other
     * items, a missing name (read as empty text) and names with no keyword all give the empty
     * string, and that is also what an empty slot yields.
     */
    public static String getEchoId(class_1799 stack) {
        if (stack.method_7960() || !stack.method_31574(PlaceholderItem.PlaceholderItem_ITEM)) return "";
        class_2561 name = stack.method_58695(class_9334.field_49631, class_2561.method_43470(""));
        String n = name.getString().toLowerCase();
        // Checks run in order and the first hit wins: a name Pink Earth lowercases to pink earth,
        // matches ink first and returns ink rather than earth.
        if (n.contains("ink")) return "ink";
        if (n.contains("earth")) return "earth";
        if (n.contains("explosives")) return "explosives";
        if (n.contains("rider")) return "rider";
        if (n.contains("evasion")) return "evasion";
        if (n.contains("entanglement")) return "entanglement";
        if (n.contains("immortality")) return "immortality";
        if (n.contains("exchange")) return "exchange";
        if (n.contains("soulbound")) return "soulbound";
        if (n.contains("nightmares")) return "nightmares";
        if (n.contains("reflection")) return "reflection";
        if (n.contains("alliance")) return "alliance";
        return "";
    }
    /**
     * Goes through getSlot, so any slot number other than 0 reads the second slot.
     */
    public static String getEchoId(class_3222 player, int slot) { return getEchoId(getSlot(player, slot)); }

    /**
     * True only while that slot holds a stack whose name resolves to ink.
     */
    public static boolean hasInk(class_3222 player, int slot) {
        return getEchoId(player, slot).equals("ink");
    }

    /**
     * Ignores stacks of any other item. Fills slot 0 when it is empty, otherwise slot 1; when both
     * are full it replaces slot 0, offers the displaced echo back to the inventory and leaves slot
     * 1 untouched.
     */
    public static void equipFromUse(class_3222 player, class_1799 stack) {
        if (!stack.method_31574(PlaceholderItem.PlaceholderItem_ITEM)) return;
        if (getSlot(player, 0).method_7960()) {
            setSlot(player, 0, stack.method_46651(1));
        } else if (getSlot(player, 1).method_7960()) {
            setSlot(player, 1, stack.method_46651(1));
        } else {
            class_1799 previous = getSlot(player, 0);
            setSlot(player, 0, stack.method_46651(1));
            if (!previous.method_7960()) player.method_31548().method_7398(previous);
        }
        // The slot gets a one-item copy while the used stack shrinks by one, so the echo moves
        // instead of being duplicated.
        stack.method_7934(1);
        // EchoManager reacts before syncTo reads its timers, so the payload already reflects the
        // new slot contents.
        EchoManager.onEchoSlotsChanged(player);
        syncTo(player);
    }

    /**
     * Any value except 0 selects SLOT_2, so 1, -1 and 5 all read the second slot. Unknown players
     * get the field_8037 empty stack.
     */
    public static class_1799 getSlot(class_3222 player, int slot) {
        String k = key(player);
        return slot == 0
                ? SLOT_1.getOrDefault(k, class_1799.field_8037)
                : SLOT_2.getOrDefault(k, class_1799.field_8037);
    }

    /**
     * Uses the same 0-or-anything-else rule as getSlot and stores the given stack object itself in
     * the map.
     */
    public static void setSlot(class_3222 player, int slot, class_1799 stack) {
        String k = key(player);
        if (slot == 0) SLOT_1.put(k, stack); else SLOT_2.put(k, stack);
    }

    /**
     * Offers each non-empty slot to the inventory and then stores the empty stack in its place.
     * EchoManager is notified once, even when both slots were already empty.
     */
    public static void withdrawAll(class_3222 player) {
        for (int i = 0; i < 2; i++) {
            class_1799 s = getSlot(player, i);
            if (!s.method_7960()) {
                player.method_31548().method_7398(s);
                setSlot(player, i, class_1799.field_8037);
            }
        }
        EchoManager.onEchoSlotsChanged(player);
    }

    /**
     * PlaceholderItem calls this on every server start, so slots never carry over between worlds.
     */
    public static void clearAll() {
        SLOT_1.clear();
        SLOT_2.clear();
    }

    /**
     * Sends both slot ids with the active and cooldown counts EchoManager reports for each id, all
     * six values in one payload to this player only. The client then counts them down locally
     * between syncs.
     */
    public static void syncTo(class_3222 player) {
        String s1 = getEchoId(player, 0);
        String s2 = getEchoId(player, 1);
        int s1Active = EchoManager.getEchoActiveRemaining(player, s1);
        int s1Cd     = EchoManager.getEchoCooldownRemaining(player, s1);
        int s2Active = EchoManager.getEchoActiveRemaining(player, s2);
        int s2Cd     = EchoManager.getEchoCooldownRemaining(player, s2);
        ServerPlayNetworking.send(player, new EchoNetworking.SyncPayload(s1, s2, s1Active, s1Cd, s2Active, s2Cd));
    }
}
