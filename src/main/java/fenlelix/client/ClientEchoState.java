/*
 * Client-side copy of the two equipped echo ids and their remaining active and cooldown ticks;
 * updateFromSync overwrites them from each server SyncPayload, and EchoHudOverlay reads them every
 * frame.
 */
package fenlelix.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import fenlelix.net.EchoNetworking;

@Environment(EnvType.CLIENT)
public final class ClientEchoState {
	/**
	 * An empty string means no echo in the slot; it must stay non-null because the HUD calls
	 * isEmpty on it directly.
	 */
	public static String slot1Id = "";
	public static String slot2Id = "";

	public static int slot1ActiveFor;
	public static int slot1CooldownFor;
	public static int slot2ActiveFor;
	public static int slot2CooldownFor;
	public static int trackedExplosiveId = -1;
	public static boolean fovLocked = false;
	public static int fovBefore = 0;

	public static void updateFromSync(EchoNetworking.SyncPayload payload) {
		slot1Id = payload.slot1Id();
		slot2Id = payload.slot2Id();
		slot1ActiveFor = payload.slot1ActiveFor();
		slot1CooldownFor = payload.slot1CooldownFor();
		slot2ActiveFor = payload.slot2ActiveFor();
		slot2CooldownFor = payload.slot2CooldownFor();
	}
}
