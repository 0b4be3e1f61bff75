// Stand-in for Minecraft's ServerPlayNetworkHandler (host), which the mod never names.
package net.minecraft;

public class ServerPlayNetworkHandler {
    public final class_3222 field_14140;

    public ServerPlayNetworkHandler(class_3222 player) {
        this.field_14140 = player;
    }
}
