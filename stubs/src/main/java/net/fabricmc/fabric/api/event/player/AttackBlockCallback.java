// Stand-in for Fabric API's AttackBlockCallback (host).
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;

public interface AttackBlockCallback {
    Event<AttackBlockCallback> EVENT = new Event<>(ls -> (player, world, hand, pos, side) ->
            Event.firstNotPass(ls, l -> l.interact(player, world, hand, pos, side)));

    /** The side is the face of the block that was hit, by name. */
    class_1269 interact(class_1657 player, class_1937 world, class_1268 hand, class_2338 pos, String side);
}
