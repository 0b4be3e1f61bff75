// Stand-in for Minecraft's MinecraftServer (host): worlds, players, advancements; start, stop, tick and join run the events.
package net.minecraft.server;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.PlayerManager;
import net.minecraft.ServerAdvancementLoader;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;

public class MinecraftServer {
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final PlayerManager playerManager = new PlayerManager();
    private final ServerAdvancementLoader advancementLoader = new ServerAdvancementLoader();

    public MinecraftServer() {
        // Only these two worlds exist here; Minecraft also has the End.
        worlds.put(class_1937.OVERWORLD, new class_3218(class_1937.OVERWORLD));
        worlds.put(class_1937.NETHER, new class_3218(class_1937.NETHER));
    }

    public class_3218 method_3847(class_5321<class_1937> key) { return worlds.get(key); }
    public PlayerManager method_3760() { return playerManager; }
    public ServerAdvancementLoader method_3851() { return advancementLoader; }
    /**
     * Runs at once on any thread, unlike Minecraft, which queues calls from other threads.
     */
    public void execute(Runnable task) { task.run(); }

    public void start() {
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    /** Runs while the players are still online, before they would be saved. */
    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
    }

    public void tick() {
        // No START_SERVER_TICK fires here.
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** A player in the overworld who has not joined yet. */
    public class_3222 newPlayer(String name) {
        UUID id = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
        return new class_3222(this, method_3847(class_1937.OVERWORLD), new GameProfile(id, name));
    }

    public class_3222 join(class_3222 player) {
        playerManager.add(player);
        player.method_51469().method_8649(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.networkHandler, new PacketSender(), this);
        return player;
    }

    public class_3222 join(String name) {
        return join(newPlayer(name));
    }

    public void disconnect(class_3222 player) {
        // Fires no ServerPlayConnectionEvents.DISCONNECT, unlike Fabric.
        playerManager.remove(player);
        player.method_51469().removeEntity(player);
    }
}
