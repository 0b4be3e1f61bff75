/*
 * Applies a status effect to a server player for the given number of ticks at amplifier 0.
 */
package fenlelix.effect;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_3222;

public final class InkApplier {
	private InkApplier() {}

	public static void tryApply(class_3222 player, int durationTicks) {
		player.method_6092(new class_1293(class_1294.field_5905, durationTicks, 0, false, false, true));
	}
}
