// Stand-in for Fabric API's PlayerBlockBreakEvents (host): a break goes on only when every listener allows it.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

public final class PlayerBlockBreakEvents {
    public static final Event<Before> BEFORE = new Event<>(ls -> (world, player, pos, state, blockEntity) ->
            ls.stream().allMatch(l -> l.beforeBlockBreak(world, player, pos, state, blockEntity)));

    public interface Before {
        /** Blocks here have no block entity, so it is always null. */
        boolean beforeBlockBreak(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, Object blockEntity);
    }
}
