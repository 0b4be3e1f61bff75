// Stand-in for Minecraft's ServerWorld (host): one per dimension key.
package net.minecraft;

import java.util.List;

public class class_3218 extends class_1937 {
    private final class_5321<class_1937> key;

    public class_3218(class_5321<class_1937> key) {
        super(false);
        this.key = key;
    }

    public class_5321<class_1937> method_27983() { return key; }

    public List<class_3222> method_18456() {
        return entities().stream().filter(e -> e instanceof class_3222).map(e -> (class_3222) e).toList();
    }

    /**
     * Spawns nothing and returns 0, unlike Minecraft, which counts receiving players.
     */
    public int method_65096(ParticleEffect particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return 0;
    }
}
