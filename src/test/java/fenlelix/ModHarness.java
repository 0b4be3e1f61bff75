package fenlelix;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ServerPlayerInteractionManager;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Launches the mod once per JVM in the client environment, as the loader does, then gives each
 * test a freshly started server with the in-process client joined as Steve at the origin.
 */
abstract class ModHarness {
    static {
        FabricLoader.launch(EnvType.CLIENT);
    }

    final MinecraftServer server = new MinecraftServer();
    final class_310 client = class_310.method_1551();
    final class_3222 player;

    ModHarness() {
        server.start();
        player = client.joinAs(server, "Steve");
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
            client.tick();
        }
    }

    /** Puts the stack in the main hand and uses it. */
    void use(class_1799 stack) {
        player.method_31548().method_5447(0, stack);
        ServerPlayerInteractionManager.useItem(player, class_1268.MAIN_HAND);
    }

    /** Presses the key and runs one client tick, which sends what the key asks for. */
    void press(class_304 key) {
        key.press();
        client.tick();
        key.release();
    }

    /** Equips the echo in the first slot and presses Z. */
    void activate(class_1799 echo) {
        use(echo);
        press(PlaceholderItemClient.ACTIVATE_SLOT1);
    }

    class_3222 join(String name, double x, double y, double z) {
        class_3222 other = server.join(name);
        other.method_5808(x, y, z, 0.0F, 0.0F);
        return other;
    }

    <T extends class_1297> List<T> all(class_1937 world, Class<T> type) {
        return world.entities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** Echo items of that id lying in the world. */
    long dropped(class_1937 world, String echoId) {
        return all(world, class_1542.class).stream().filter(e -> EchoSlots.getEchoId(e.stack).equals(echoId)).count();
    }
}
