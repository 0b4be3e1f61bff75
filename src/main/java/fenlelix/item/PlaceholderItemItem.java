/*
 * Item class for echo items. Its tooltip picks a description by matching substrings in a text read
 * from the stack. Using it on the server passes the held stack to EchoSlots.equipFromUse. The
 * tooltip therefore depends on the stack's text rather than the item type, so stacks of this one
 * class can show different echo descriptions.
 */
package fenlelix.item;

import java.util.function.Consumer;

import net.minecraft.class_10712;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_9334;

import fenlelix.EchoSlots;

public class PlaceholderItemItem extends class_1792 {
	public PlaceholderItemItem(class_1792.class_1793 settings) {
		super(settings);
	}

	@Override
    public void method_67187(class_1799 stack, class_1792.class_9635 context, class_10712 displayComponent, Consumer<class_2561> textConsumer, class_1836 type) {
        super.method_67187(stack, context, displayComponent, textConsumer, type);
        // Reads the stack's text component, using empty text when it is absent, and lowercases it
        // so matching ignores case; e.g. "Echo of EARTH" becomes "echo of earth" and takes the
        // first branch.
        String n = stack.method_58695(class_9334.field_49631, class_2561.method_43473()).getString().toLowerCase();
        // Branches are tested in order and the first substring match wins, so a name containing
        // both "explosives" and "ink" shows only the explosives line.
        if (n.contains("earth")) {
            textConsumer.accept(class_2561.method_43470("Echo of Earth: Destroy one targeted block (5s cd)").method_27692(class_124.field_1063));
        } else if (n.contains("explosives")) {
            textConsumer.accept(class_2561.method_43470("Echo of Explosives: Launch mini TNT; press again to detonate (20s cd)").method_27692(class_124.field_1063));
        } else if (n.contains("rider")) {
            textConsumer.accept(class_2561.method_43470("Echo of the Rider: Summon and ride a loyal ravager (5m cd)").method_27692(class_124.field_1063));
        } else if (n.contains("evasion")) {
            textConsumer.accept(class_2561.method_43470("Echo of Evasion: Set return point; return in 15s or on reuse (90s cd)").method_27692(class_124.field_1063));
        } else if (n.contains("entanglement")) {
            textConsumer.accept(class_2561.method_43470("Echo of Entanglement: Arm to link to the next player you hit; share damage & healing for 15s (2m cd)").method_27692(class_124.field_1063));
        } else if (n.contains("immortality")) {
            textConsumer.accept(class_2561.method_43470("Echo of Immortality: Gain a golden aura for 10s and cheat death once (2m cd)").method_27692(class_124.field_1063));
        } else if (n.contains("exchange")) {
            textConsumer.accept(class_2561.method_43470("Echo of Exchange: Point at a player to swap places (1m cd)").method_27692(class_124.field_1063));
        } else if (n.contains("ink")) {
            textConsumer.accept(class_2561.method_43470("Echo of Ink: Become an ink puddle for 10s (1m cd)").method_27692(class_124.field_1063));
        } else if (n.contains("soulbound")) {
            textConsumer.accept(class_2561.method_43470("Soulbound Echo: Equipped echoes don't drop on death (Beaconator)").method_27692(class_124.field_1063));
        } else if (n.contains("nightmares")) {
            textConsumer.accept(class_2561.method_43470("Echo of Nightmares: Blind a targeted player for 10s; 2 phantoms swoop (2m cd)").method_27692(class_124.field_1063));
            textConsumer.accept(class_2561.method_43470("Soulbound Echo: Equipped echoes don't drop on death (Beaconator)").method_27692(class_124.field_1063));
        } else if (n.contains("reflection")) {
            textConsumer.accept(class_2561.method_43470("Echo of Reflection: Create a lookalike clone for up to 5m; press again to dismiss (2m cd)").method_27692(class_124.field_1063));
            textConsumer.accept(class_2561.method_43470("Obtained by: having Invisibility").method_27692(class_124.field_1063));
        } else {
            textConsumer.accept(class_2561.method_43470("Echo: Right-click to equip; press Z/X to activate").method_27692(class_124.field_1063));
        }
	}

	@Override
	public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
		// Equipping runs only when field_9236 is false and the user is a class_3222; the stack in
		// the used hand is what gets passed to EchoSlots.equipFromUse.
		if (!world.field_9236 && user instanceof class_3222 sp) {
			EchoSlots.equipFromUse(sp, user.method_5998(hand));
		}
		// The same result is returned whether or not equipping ran.
		return class_1269.field_5812;
	}

	@Override
	public boolean method_7886(class_1799 stack) {
		// Returns true for every stack, whatever its content.
		return true;
	}
}
