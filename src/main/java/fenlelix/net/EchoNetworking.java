/*
 * Sets up the mod's custom packets: it registers the payload types, resyncs a player's echo slots
 * on join, and handles three client requests on the server. Each receiver hands its work to the
 * server thread through context.server().execute before touching player or world state. Activation
 * reads which echo sits in the requested slot and dispatches to the matching EchoManager call. It
 * then sends a fresh SyncPayload through EchoSlots.syncTo so the client HUD timers update.
 * registerServer must run once during initialisation, before any player joins or sends these
 * packets.
 */
package fenlelix.net;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

import fenlelix.EchoManager;
import fenlelix.EchoSlots;

public final class EchoNetworking {
	/**
	 * Namespace for every payload id below; EchoHudOverlay uses the same literal for its texture
	 * paths.
	 */
	public static final String MODID = "placeholder-item-nrj2quob";

	private EchoNetworking() {}

	public static void registerServer() {
		// Register C2S types always
		PayloadTypeRegistry.playC2S().register(ActivatePayload.ID, ActivatePayload.CODEC);
		PayloadTypeRegistry.playC2S().register(WithdrawPayload.ID, WithdrawPayload.CODEC);
		PayloadTypeRegistry.playC2S().register(RavagerControlPayload.ID, RavagerControlPayload.CODEC);

		// Register S2C types only on a dedicated server environment
		if (FabricLoader.getInstance().getEnvironmentType() == EnvType.SERVER) {
			PayloadTypeRegistry.playS2C().register(SyncPayload.ID, SyncPayload.CODEC);
			PayloadTypeRegistry.playS2C().register(ExplosiveGlowPayload.ID, ExplosiveGlowPayload.CODEC);
		}

		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
			// Sends the joining player their current slots so the client state starts out matching
			// the server.
			EchoSlots.syncTo(handler.field_14140);
		});

		ServerPlayNetworking.registerGlobalReceiver(ActivatePayload.ID, (payload, context) -> {
			context.server().execute(() -> {
				class_3222 player = context.player();
				byte slot = payload.slot();
				// Slot values other than 0 and 1 are ignored without a reply.
				if (slot == 0 || slot == 1) {
					String id = EchoSlots.getEchoId(player, slot);
					// An empty or unrecognised id falls to default, which does nothing and sends
					// no sync.
					switch (id) {
						case "ink": {
							boolean ok = EchoManager.activateInk(player);
							// A false result from activateInk leads to forceEndInk, and the sync
							// after it reports the state that follows.
							if (!ok) {
								// not activated: end ink immediately
								EchoManager.forceEndInk(player);
							}
							EchoSlots.syncTo(player);
							break;
						}
						case "earth": {
							EchoManager.activateEarth(player);
							EchoSlots.syncTo(player);
							break;
						}
						case "explosives":
							EchoManager.toggleExplosives(player);
							EchoSlots.syncTo(player);
							break;
						case "rider":
							EchoManager.toggleRider(player);
							EchoSlots.syncTo(player);
							break;
						case "evasion":
							EchoManager.toggleEvasion(player);
							EchoSlots.syncTo(player);
							break;
					case "entanglement":
						EchoManager.toggleEntanglement(player);
						EchoSlots.syncTo(player);
						break;
						case "immortality":
							EchoManager.toggleImmortality(player);
							EchoSlots.syncTo(player);
							break;
						case "exchange":
							EchoManager.activateExchange(player);
							EchoSlots.syncTo(player);
							break;
						case "nightmares":
							EchoManager.activateNightmares(player);
							EchoSlots.syncTo(player);
							break;
						case "reflection":
							EchoManager.toggleReflection(player);
							EchoSlots.syncTo(player);
							break;
						case "alliance":
							EchoManager.armAlliance(player);
							EchoSlots.syncTo(player);
							break;
						default:
							break;
					}
				}
			});
		});

		ServerPlayNetworking.registerGlobalReceiver(WithdrawPayload.ID, (payload, context) -> {
			context.server().execute(() -> {
				class_3222 player = context.player();
				// Withdrawal runs before the sync so the client receives the state after
				// withdrawal.
				EchoSlots.withdrawAll(player);
				EchoSlots.syncTo(player);
			});
		});

		ServerPlayNetworking.registerGlobalReceiver(RavagerControlPayload.ID, (payload, context) -> {
			context.server().execute(() -> {
				class_3222 player = context.player();
				// Movement input is forwarded as received to applyRavagerControl; unlike the other
				// receivers, no sync follows.
				EchoManager.applyRavagerControl(player, payload.forward(), payload.sideways(), payload.jump(), payload.yaw());
			});
		});
	}

	/**
	 * Client request to activate the echo in slot 0 or 1; the codec carries only that byte.
	 */
	public record ActivatePayload(byte slot) implements class_8710 {
		public static final class_8710.class_9154<ActivatePayload> ID =
			new class_8710.class_9154<>(class_2960.method_60655(MODID, "activate"));
		public static final class_9139<class_9129, ActivatePayload> CODEC =
			class_9139.method_56434(class_9135.field_48548, ActivatePayload::slot, ActivatePayload::new);

		@Override
		public class_8710.class_9154<? extends class_8710> method_56479() {
			return ID;
		}
	}

	/**
	 * Client request to withdraw all equipped echoes; it has no fields, so its codec writes
	 * nothing and decodes to one shared instance.
	 */
	public record WithdrawPayload() implements class_8710 {
		public static final class_8710.class_9154<WithdrawPayload> ID =
			new class_8710.class_9154<>(class_2960.method_60655(MODID, "withdraw"));
		public static final class_9139<class_9129, WithdrawPayload> CODEC =
			class_9139.method_56431(new WithdrawPayload());

		@Override
		public class_8710.class_9154<? extends class_8710> method_56479() {
			return ID;
		}
	}

	/**
	 * Server-to-client snapshot of both slots; the codec fields run in the order listed, two
	 * strings then four ints, and that order is the wire format both sides must share.
	 */
	public record SyncPayload(String slot1Id, String slot2Id,
							   int slot1ActiveFor, int slot1CooldownFor,
							   int slot2ActiveFor, int slot2CooldownFor) implements class_8710 {
		public static final class_8710.class_9154<SyncPayload> ID =
			new class_8710.class_9154<>(class_2960.method_60655(MODID, "sync"));
		public static final class_9139<class_9129, SyncPayload> CODEC = class_9139.method_58025(
			class_9135.field_48554, SyncPayload::slot1Id,
			class_9135.field_48554, SyncPayload::slot2Id,
			class_9135.field_48550, SyncPayload::slot1ActiveFor,
			class_9135.field_48550, SyncPayload::slot1CooldownFor,
			class_9135.field_48550, SyncPayload::slot2ActiveFor,
			class_9135.field_48550, SyncPayload::slot2CooldownFor,
			SyncPayload::new
		);

		@Override
		public class_8710.class_9154<? extends class_8710> method_56479() {
			return ID;
		}
	}

	/**
	 * Server-to-client message carrying one entity id as an int.
	 */
	public record ExplosiveGlowPayload(int entityId) implements class_8710 {
		public static final class_8710.class_9154<ExplosiveGlowPayload> ID =
			new class_8710.class_9154<>(class_2960.method_60655(MODID, "explosive_glow"));
		public static final class_9139<class_9129, ExplosiveGlowPayload> CODEC =
			class_9139.method_56434(class_9135.field_48550, ExplosiveGlowPayload::entityId, ExplosiveGlowPayload::new);

		@Override
		public class_8710.class_9154<? extends class_8710> method_56479() {
			return ID;
		}
	}

	/**
	 * Client movement input for a ridden ravager: forward and sideways amounts, a jump flag and a
	 * yaw, encoded in that order.
	 */
	public record RavagerControlPayload(float forward, float sideways, boolean jump, float yaw) implements class_8710 {
		public static final class_8710.class_9154<RavagerControlPayload> ID =
			new class_8710.class_9154<>(class_2960.method_60655(MODID, "ravager_control"));
		public static final class_9139<class_9129, RavagerControlPayload> CODEC = class_9139.method_56905(
			class_9135.field_48552, RavagerControlPayload::forward,
			class_9135.field_48552, RavagerControlPayload::sideways,
			class_9135.field_48547, RavagerControlPayload::jump,
			class_9135.field_48552, RavagerControlPayload::yaw,
			RavagerControlPayload::new
		);

		@Override
		public class_8710.class_9154<? extends class_8710> method_56479() {
			return ID;
		}
	}
}
