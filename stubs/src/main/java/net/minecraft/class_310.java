// Stand-in for Minecraft's MinecraftClient (host): the in-process client, playing as one server player.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.server.MinecraftServer;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_3222 field_1724;
    public class_1937 field_1687;
    public final class_315 field_1690 = new class_315();

    public static class_310 method_1551() { return INSTANCE; }
    public void execute(Runnable task) { task.run(); }

    /** Joins the server as a new player that this client plays as. */
    public class_3222 joinAs(MinecraftServer server, String name) {
        field_1724 = server.newPlayer(name);
        field_1687 = field_1724.method_37908();
        return server.join(field_1724);
    }

    public void tick() {
        if (field_1724 != null) field_1687 = field_1724.method_37908();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    public class_332 renderHud(int width, int height) {
        class_332 context = new class_332(width, height);
        HudRenderCallback.EVENT.invoker().onHudRender(context, new class_9779());
        return context;
    }
}
