/*
 * Defines a status effect with a fixed category and colour.
 */
package fenlelix.effect;

import net.minecraft.class_1291;
import net.minecraft.class_4081;

public class InkStatusEffect extends class_1291 {
	public InkStatusEffect() {
		super(class_4081.field_18271, 0x101010);
	}
}
