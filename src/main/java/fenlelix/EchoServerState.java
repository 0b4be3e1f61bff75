/*
 * Keeps a tick count for each player in memory, keyed by player UUID; players never set read as 0.
 */
package fenlelix;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_3222;

public final class EchoServerState {
    private EchoServerState() {}

    private static final Map<UUID, Integer> remaining = new HashMap<>();

    /**
     * Package-private, so only classes in fenlelix can write these counts.
     */
    static void setInkRemaining(class_3222 player, int ticks) {
        remaining.put(player.method_5667(), ticks);
    }

    public static int getInkRemaining(class_3222 p) {
        return remaining.getOrDefault(p.method_5667(), 0);
    }
}
