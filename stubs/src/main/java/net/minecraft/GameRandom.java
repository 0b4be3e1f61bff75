// Stand-in for Minecraft's random source (host), which the mod never names.
package net.minecraft;

import java.util.Random;

public class GameRandom extends Random {
    public int method_43048(int bound) { return nextInt(bound); }
    public double method_43058() { return nextDouble(); }
}
