/*
 * Registers one status effect, an InkStatusEffect under the mod namespace with path ink, and keeps
 * the registered instance in INK.
 */
package fenlelix;

import net.minecraft.class_1291;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import fenlelix.effect.InkStatusEffect;

public final class EchoEffects {
    private EchoEffects() {}

    /**
     * Null until registerAll runs during mod initialization.
     */
    public static class_1291 INK;

    public static void registerAll() {
        class_5321<class_1291> key = class_5321.method_29179(class_7924.field_41208,
                class_2960.method_60655("placeholder-item-nrj2quob", "ink"));
        INK = class_2378.method_39197(class_7923.field_41174, key, new InkStatusEffect());
    }
}
