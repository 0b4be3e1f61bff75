// Stand-in for Minecraft's ServerPlayerEntity (host): with its advancement tracker and network handler.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;

/**
 * Builds its network handler along with the player, while Minecraft sets it only when the player
 * connects.
 */
public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    private final PlayerAdvancementTracker advancements = new PlayerAdvancementTracker();
    public final ServerPlayNetworkHandler networkHandler = new ServerPlayNetworkHandler(this);

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
        this.server = server;
    }

    public class_3218 method_51469() { return (class_3218) method_37908(); }
    public MinecraftServer method_5682() { return server; }
    public PlayerAdvancementTracker method_14236() { return advancements; }
}
