// Stand-in for the game's own start (host): the example run that the README names.
package net.fabricmc.loader;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import fenlelix.PlaceholderItemClient;
import fenlelix.client.ClientEchoState;
import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ServerPlayerInteractionManager;
import net.minecraft.class_1268;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_7706;
import net.minecraft.server.MinecraftServer;

public final class Example {
    public static void main(String[] args) throws IOException {
        FabricLoader.launch(EnvType.CLIENT);
        MinecraftServer server = new MinecraftServer();
        server.start();
        class_310 client = class_310.method_1551();
        class_3222 player = client.joinAs(server, "Steve");

        FabricItemGroupEntries tab = new FabricItemGroupEntries();
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).invoker().modifyEntries(tab);
        player.method_31548().method_5447(0, tab.stacks.get(0));
        ServerPlayerInteractionManager.useItem(player, class_1268.MAIN_HAND);
        PlaceholderItemClient.ACTIVATE_SLOT1.press();
        for (int tick = 0; tick < 20; tick++) {
            server.tick();
            client.tick();
        }

        System.out.printf("slot 1: '%s' active %d cooldown %d; slot 2: '%s' active %d cooldown %d%n",
                ClientEchoState.slot1Id, ClientEchoState.slot1ActiveFor, ClientEchoState.slot1CooldownFor,
                ClientEchoState.slot2Id, ClientEchoState.slot2ActiveFor, ClientEchoState.slot2CooldownFor);
        Path frame = Path.of("target", "hud.png");
        Files.createDirectories(frame.getParent());
        client.renderHud(854, 480).save(frame);
        System.out.println("HUD frame saved to " + frame);
    }
}
