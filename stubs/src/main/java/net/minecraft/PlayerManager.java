// Stand-in for Minecraft's PlayerManager (host), which the mod never names: the joined players.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PlayerManager {
    private final List<class_3222> players = new ArrayList<>();

    public List<class_3222> method_14571() { return List.copyOf(players); }
    public void add(class_3222 player) { players.add(player); }
    public void remove(class_3222 player) { players.remove(player); }

    public class_3222 method_14602(UUID id) {
        return players.stream().filter(p -> p.method_5667().equals(id)).findFirst().orElse(null);
    }
}
