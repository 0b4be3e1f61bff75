/*
 * Mod entry point: registers the single echo item and the ink effect, hooks server start, stop and
 * tick events to EchoSlots and EchoManager, and registers networking. It also lists twelve echo
 * variants in a creative tab. Every echo is the same item, so the tab entries are the differently
 * named stacks built by EchoSlots.
 */
package fenlelix;

import java.util.function.Function;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import fenlelix.item.PlaceholderItemItem;
import fenlelix.net.EchoNetworking;

public class PlaceholderItem implements ModInitializer {

    public static final String MOD_ID = "placeholder-item-nrj2quob";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * Assigned in onInitialize, and the EchoSlots factories and checks read it, so they depend on
     * that having run first.
     */
    public static class_1792 PlaceholderItem_ITEM;

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing Echoes of Glory (v24)");

        class_2960 itemId = class_2960.method_60655(MOD_ID, "fenlelix");
        class_5321<class_1792> itemKey = class_5321.method_29179(class_7924.field_41197, itemId);
        // The settings already carry the item key; registerItem attaches it again before the
        // factory builds the item.
        PlaceholderItem_ITEM = registerItem(itemKey, PlaceholderItemItem::new,
                new class_1792.class_1793().method_63686(itemKey).method_7889(1));

        EchoEffects.registerAll();

        // Each server start clears all equipped slots and EchoManager state, so nothing from a
        // previous world survives.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            EchoSlots.clearAll();
            EchoManager.resetForNewWorld();
        });
        // The reset above drops every Ink window, so a stopping server first hands each online
        // player's stashed inventory back, before the players are saved.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> server.method_3760().method_14571().forEach(EchoManager::forceEndInk));

        EchoNetworking.registerServer();
        EchoManager.registerEvents();

        // Runs the per-tick echo logic in EchoManager at the end of every server tick.
        ServerTickEvents.END_SERVER_TICK.register(server -> EchoManager.tickServer(server));

        // Stacks appear in the field_41060 tab in the order they are added here.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).register(
                entries -> {
                    entries.method_45420(EchoSlots.makeInkEchoStack());
                    entries.method_45420(EchoSlots.makeEarthEchoStack());
                    entries.method_45420(EchoSlots.makeExplosivesEchoStack());
                    entries.method_45420(EchoSlots.makeRiderEchoStack());
                    entries.method_45420(EchoSlots.makeEvasionEchoStack());
                    entries.method_45420(EchoSlots.makeEntanglementEchoStack());
                    entries.method_45420(EchoSlots.makeImmortalityEchoStack());
                    entries.method_45420(EchoSlots.makeExchangeEchoStack());
                    entries.method_45420(EchoSlots.makeSoulboundEchoStack());
                    entries.method_45420(EchoSlots.makeNightmaresEchoStack());
                    entries.method_45420(EchoSlots.makeReflectionEchoStack());
                    entries.method_45420(EchoSlots.makeAllianceEchoStack());
                }
        );
    }

    /**
     * Attaches the key to the settings, builds the item through the factory, registers it in the
     * item registry under that key and returns the registered instance.
     */
    private static <T extends class_1792> T registerItem(class_5321<class_1792> key, Function<class_1792.class_1793, T> factory, class_1792.class_1793 settings) {
        class_1792.class_1793 idSettings = settings.method_63686(key);
        T item = factory.apply(idSettings);
        return class_2378.method_39197(class_7923.field_41178, key, item);
    }
}
