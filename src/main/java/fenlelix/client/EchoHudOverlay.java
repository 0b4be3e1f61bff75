/*
 * Draws the two equipped echo icons above the hearts row on each HUD frame, reading ids and timers
 * from ClientEchoState. After each icon, renderEchoOverlay adds a gold border while the echo is
 * active. It also adds a dark fill, rising from the bottom, sized by the cooldown left as a share
 * of that echo's full cooldown from EchoManager. register must run once so the instance is added
 * to HudRenderCallback.
 */
package fenlelix.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import fenlelix.EchoManager;

@Environment(EnvType.CLIENT)
public final class EchoHudOverlay implements HudRenderCallback {
	/**
	 * Full active length in ticks for each echo id; ids without a timed active phase, including
	 * exchange, give 0.
	 */
	private static int totalActiveTicks(String id) {
		return switch (id) {
			case "ink" -> EchoManager.INK_DURATION_TICKS;
			case "evasion" -> EchoManager.EVASION_RETURN_DELAY_TICKS;
			case "entanglement" -> EchoManager.ENTANGLEMENT_LINK_TICKS;
			case "immortality" -> EchoManager.IMMORTALITY_DURATION_TICKS;
			case "exchange" -> 0;
			case "nightmares" -> EchoManager.NIGHTMARES_DURATION_TICKS;
			case "reflection" -> EchoManager.REFLECTION_DURATION_TICKS;
			default -> 0;
		};
	}

	/**
	 * Full cooldown in ticks for each echo id; unknown ids give 0, which suppresses the cooldown
	 * fill.
	 */
	private static int totalCooldownTicks(String id) {
		return switch (id) {
			case "explosives" -> EchoManager.EXPLOSIVES_COOLDOWN_TICKS;
			case "exchange" -> EchoManager.EXCHANGE_COOLDOWN_TICKS;
			case "ink" -> EchoManager.INK_COOLDOWN_TICKS;
			case "earth" -> EchoManager.EARTH_COOLDOWN_TICKS;
			case "rider" -> EchoManager.RIDER_COOLDOWN_TICKS;
			case "evasion" -> EchoManager.EVASION_COOLDOWN_TICKS;
			case "entanglement" -> EchoManager.ENTANGLEMENT_COOLDOWN_TICKS;
			case "immortality" -> EchoManager.IMMORTALITY_COOLDOWN_TICKS;
			case "alliance" -> EchoManager.ALLIANCE_COOLDOWN_TICKS;
			case "nightmares" -> EchoManager.NIGHTMARES_COOLDOWN_TICKS;
			case "reflection" -> EchoManager.REFLECTION_COOLDOWN_TICKS;
			default -> 0;
		};
	}

	private static void renderEchoOverlay(class_332 ctx, int x, int y, String id, int activeRemain, int cooldownRemain) {
		if (id == null || id.isEmpty()) return;

		// Active duration border
		if (activeRemain > 0) {
			// The border is four 1-pixel bars forming an 18x18 frame, from x-1 to x+17, around the
			// 16x16 icon.
			int color = 0xA0FFD700; // translucent gold
			// draw 1px border around the icon
			// Top
			ctx.method_25294(x - 1, y - 1, x + 17, y, color);
			// Bottom
			ctx.method_25294(x - 1, y + 16, x + 17, y + 17, color);
			// Left
			ctx.method_25294(x - 1, y, x, y + 16, color);
			// Right
			ctx.method_25294(x + 16, y, x + 17, y + 16, color);
		}

		// Cooldown fill overlay
		if (cooldownRemain > 0) {
			int total = totalCooldownTicks(id);
			// A zero total, from an unknown id, skips the fill and avoids dividing by zero.
			if (total > 0) {
				// The value is clamped to 0..1 so a remaining count above the total never draws
				// past the icon; e.g. 100 of 400 ticks gives 0.25, so fillH is 4 and rows y+12 to
				// y+16 are filled.
				float frac = Math.min(1f, Math.max(0f, cooldownRemain / (float) total));
				int fillH = (int)(16 * frac);
				int color = 0x9F000000; // translucent black over icon
				// Fill from bottom upward
				ctx.method_25294(x, y + (16 - fillH), x + 16, y + 16, color);
			}
		}
	}

	public static void register() {
		// Each call adds another listener, so calling this twice draws everything twice.
		HudRenderCallback.EVENT.register(new EchoHudOverlay());
	}

	@Override
	public void onHudRender(class_332 drawContext, class_9779 tickCounter) {
		class_310 mc = class_310.method_1551();
		if (mc.field_1724 == null) return;
		if (mc.field_1690.field_1842) return; // hide when F1 is active

		int w = drawContext.method_51421();
		int h = drawContext.method_51443();

		// Place similar to vanilla hotbar: centered horizontally, a bit above bottom bar
		int centerX = w / 2;
		int baseY = h - 49; // hearts row

		// Two small icon slots
		String s1 = ClientEchoState.slot1Id;
		String s2 = ClientEchoState.slot2Id;

		// Centered symmetric placement around center, above the hearts row
		int guiLeft = centerX - 40;
		int drawY = baseY - 28;

		// Load icons from assets
		if (!s1.isEmpty()) {
			// The texture path is built from the echo id, so each id needs a matching
			// echo_<id>.png under textures/gui in the mod namespace.
			class_2960 tex = class_2960.method_60655("placeholder-item-nrj2quob", "textures/gui/echo_" + s1 + ".png");
			drawContext.method_25290(class_1921::method_62277, tex, guiLeft, drawY, 0, 0, 16, 16, 16, 16);
		}
		if (!s2.isEmpty()) {
			class_2960 tex = class_2960.method_60655("placeholder-item-nrj2quob", "textures/gui/echo_" + s2 + ".png");
			drawContext.method_25290(class_1921::method_62277, tex, guiLeft + 64, drawY, 0, 0, 16, 16, 16, 16);
		}

		// Overlays
		renderEchoOverlay(drawContext, guiLeft, drawY, s1, ClientEchoState.slot1ActiveFor, ClientEchoState.slot1CooldownFor);
		renderEchoOverlay(drawContext, guiLeft + 64, drawY, s2, ClientEchoState.slot2ActiveFor, ClientEchoState.slot2CooldownFor);
	}
}
