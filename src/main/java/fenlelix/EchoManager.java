package fenlelix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1321;
import net.minecraft.class_1324;
import net.minecraft.class_1531;
import net.minecraft.class_1541;
import net.minecraft.class_1542;
import net.minecraft.class_1584;
import net.minecraft.class_1593;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.class_8779;
import net.minecraft.class_9296;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

import fenlelix.effect.InkApplier;
import fenlelix.net.EchoNetworking;

/**
 * Server-side state and behaviour for every Echo, held in static maps keyed by player UUID or
 * entity id. All deadlines are absolute values of serverTick. A stored 0 and a missing key both
 * mean "not active", because every check uses getOrDefault(..., 0) and compares against the
 * counter. Nothing here is written to disk, so all timers, links and summons are lost when the
 * server process stops.
 */
public final class EchoManager {
	// === Echo timings ===
	// Ink: while active, the player cannot build, interact or attack
	public static final int INK_DURATION_TICKS = 200; // 10s active
	public static final int INK_COOLDOWN_TICKS = 1200; // 60s cooldown

	// Immortality: automatic totem of undying when getting lethal damage
	public static final int IMMORTALITY_DURATION_TICKS = 200; // 10s
	public static final int IMMORTALITY_COOLDOWN_TICKS = 2400; // 120s cooldown

	/**
	 * The *Awarded sets hold worldPlayerKey strings, so each Echo is given once per player per
	 * dimension, not once per player.
	 */
	private static final Set<String> inkAwarded = new HashSet<>();
	private static final Map<UUID, Integer> inkActiveUntil = new HashMap<>();
	private static final Map<UUID, Integer> inkCooldownUntil = new HashMap<>();
	private static final Set<String> immortalityAwarded = new HashSet<>();
	private static final Map<UUID, Integer> immortalityActiveUntil = new HashMap<>();
	private static final Map<UUID, Integer> immortalityCooldownUntil = new HashMap<>();
    // Nightmares: casts two phantoms that attack the selected player
    public static final int NIGHTMARES_DURATION_TICKS = 200; // 10s
    public static final int NIGHTMARES_COOLDOWN_TICKS = 2400; // 120s
    private static final Set<String> nightmaresAwarded = new HashSet<>();
    private static final Map<UUID, Integer> nightmaresCooldownUntil = new HashMap<>();
    private static final Map<UUID, Integer> nightmaresCasterActiveUntil = new HashMap<>();
    private static final Map<UUID, Integer> nightmaresEndByTarget = new HashMap<>();
    private static final Map<UUID, List<Integer>> nightmaresPhantomsByTarget = new HashMap<>();
    private static final Map<UUID, class_2960> nightmaresWorldByTarget = new HashMap<>();
	public static final int EXCHANGE_COOLDOWN_TICKS = 1200; // 60s
	private static final Set<String> exchangeAwarded = new HashSet<>();
	private static final Map<UUID, Integer> exchangeCooldownUntil = new HashMap<>();
	/**
	 * Slot-ordered copies taken by activateInk. restoreInventoryIfSaved removes the entry, so a
	 * saved inventory is restored at most once.
	 */
	private static final Map<UUID, List<class_1799>> inkSavedInventory = new HashMap<>();
	public static final int EARTH_COOLDOWN_TICKS = 100; // 5s
	// Worlds that have already given out an Earth Echo
	private static final Set<String> earthEchoClaimedWorlds = new HashSet<>();
	private static final Map<UUID, Integer> earthCooldownUntil = new HashMap<>();
	private static final Set<String> explosivesAwarded = new HashSet<>();
	// Track if this world has already given out an Explosives Echo
	private static final Set<String> explosivesWorldClaimed = new HashSet<>();
	private static final Set<String> soulboundAwarded = new HashSet<>();
	/**
	 * Entity id of the primed TNT a player has thrown. It is present only between the first and
	 * second press of toggleExplosives.
	 */
	private static final Map<UUID, Integer> heldExplosiveEntityId = new HashMap<>();
	public static final int EXPLOSIVES_COOLDOWN_TICKS = 400; // 20s
	private static final Map<UUID, Integer> explosivesCooldownUntil = new HashMap<>();

	/**
	 * Recipe advancements sit under per-category paths, so the same recipe name is tried under
	 * four categories and the first completed one returns true. Returns false when the player has
	 * no server.
	 */
	private static boolean hasRecipeAdv(class_3222 player, String recipeId) {
		MinecraftServer sv = player.method_5682();
		if (sv == null) return false;
		for (String cat : new String[]{"misc","redstone","decorations","transportation"}) {
			class_2960 id = class_2960.method_60655("minecraft", "recipes/" + cat + "/" + recipeId);
			class_8779 adv = sv.method_3851().method_12896(id);
			if (adv != null && player.method_14236().method_12882(adv).method_740()) return true;
		}
		return false;
	}
	private static final Set<String> riderAwarded = new HashSet<>();
	private static final Map<UUID, Integer> riderCooldownUntil = new HashMap<>();
	public static final int RIDER_COOLDOWN_TICKS = 6000; // 300s
	private static final Map<UUID, Integer> riderRavagerEntityId = new HashMap<>();
	// Entanglement
	public static final int ENTANGLEMENT_LINK_TICKS = 300; // 15s
	public static final int ENTANGLEMENT_COOLDOWN_TICKS = 2400; // 120s
	private static final Set<String> entanglementAwarded = new HashSet<>();
	private static final Map<UUID, Integer> entanglementCooldownUntil = new HashMap<>();
	// Armed window before a link forms
	private static final Map<UUID, Integer> entanglementArmedUntil = new HashMap<>();
    /**
     * linkPlayers always stores this both ways and unlink always removes it both ways, so a lookup
     * from either partner finds the other.
     */
    private static final Map<UUID, UUID> entanglementPartner = new HashMap<>();
    private static final Map<UUID, Integer> entanglementLinkEnd = new HashMap<>();
    /**
     * Last shared health used by the initiator's sync step. Right after a link it still holds each
     * player's own health, so the first sync averages them.
     */
    private static final Map<UUID, Float> entanglementLastHealth = new HashMap<>();
	// Who initiated the link for each player
	private static final Map<UUID, UUID> entanglementInitiator = new HashMap<>();
	// Guard to prevent recursive health mirroring
	private static final Set<UUID> entanglementMirrorGuard = new HashSet<>();
    // Reflection: armor stand clone
    public static final int REFLECTION_DURATION_TICKS = 6000; // 5min
    public static final int REFLECTION_COOLDOWN_TICKS = 2400; // 2min
    private static final Set<String> reflectionAwarded = new HashSet<>();
    private static final Map<UUID, Integer> reflectionCooldownUntil = new HashMap<>();
    private static final Map<UUID, Integer> reflectionActiveUntil = new HashMap<>();
    private static final Map<UUID, Integer> reflectionCloneEntityId = new HashMap<>();
	// Alliance
	public static final int ALLIANCE_COOLDOWN_TICKS = 600; // 30s
	private static final Set<String> allianceAwarded = new HashSet<>();
	private static final Map<UUID, Integer> allianceCooldownUntil = new HashMap<>();
	private static final Map<UUID, Set<Integer>> alliesByOwner = new HashMap<>();
	/**
	 * Reverse index of alliesByOwner. tryAllyEntity and the death handler update the two maps
	 * together.
	 */
	private static final Map<Integer, UUID> allyOwnerByEntityId = new HashMap<>(); // entityId -> owner

	/**
	 * Advanced once at the start of each tickServer call and never reset, not even by
	 * resetForNewWorld. A deadline of serverTick + D set during tick N expires when the counter
	 * reaches N + D.
	 */
	private static int serverTick = 0;

	// Key helpers to track Echoes per world
	private static String worldPlayerKey(class_3222 p) {
		// Gives keys like "<dimension id>|<player uuid>", so the same player in another dimension
		// counts as a new key for award checks.
		return p.method_51469().method_27983().method_29177().toString() + "|" + String.valueOf(p.method_5667());
	}
	private static String worldKey(class_3222 p) {
		// Dimension id only. Used where an Echo may be claimed once per dimension across all
		// players.
		return p.method_51469().method_27983().method_29177().toString();
	}

	// Remove summoned ravager / reflection clone when their echo is no longer equipped
	public static void onEchoSlotsChanged(class_3222 player) {
		// Slots 0 and 1 are the two Echo slots. A summon is removed only when neither slot holds
		// its Echo.
		String s1 = EchoSlots.getEchoId(player, 0);
		String s2 = EchoSlots.getEchoId(player, 1);
		if (!"rider".equals(s1) && !"rider".equals(s2)) {
			// The id leaves tracking even when the entity is not found in the player's current
			// world. A ravager in another dimension then stays alive but is no longer tracked.
			Integer eId = riderRavagerEntityId.remove(player.method_5667());
			if (eId != null) {
				class_1297 e = player.method_51469().method_8469(eId);
				if (e instanceof class_1584 rav && rav.method_5805()) {
					rav.method_31472();
				}
			}
		}
		if (!"reflection".equals(s1) && !"reflection".equals(s2)) {
			Integer cid = reflectionCloneEntityId.remove(player.method_5667());
			if (cid != null) {
				class_1297 e = player.method_51469().method_8469(cid);
				if (e instanceof class_1531 as && as.method_5805()) {
					as.method_31472();
				}
			}
			// Clearing the deadline keeps the expiry step in tickServer from later starting a
			// Reflection cooldown for a clone removed here.
			reflectionActiveUntil.remove(player.method_5667());
		}
	}

	/**
	 * Marks the "done" criterion of one of this mod's advancements. Does nothing when the id is
	 * not loaded.
	 */
	private static void grant(class_3222 player, String path) {
		if (player.method_5682() == null) {
			return;
		}
		class_2960 id = class_2960.method_60655("placeholder-item-nrj2quob", path);
		class_8779 adv = player.method_5682().method_3851().method_12896(id);
		if (adv != null) {
			player.method_14236().method_12878(adv, "done");
		}
	}

	/**
	 * Same as grant, but checks completion first. This matters because tickServer calls it every
	 * tick for every player.
	 */
	private static void grantOnce(class_3222 player, String path) {
		if (player.method_5682() == null) {
			return;
		}
		class_2960 id = class_2960.method_60655("placeholder-item-nrj2quob", path);
		class_8779 adv = player.method_5682().method_3851().method_12896(id);
		if (adv != null && !player.method_14236().method_12882(adv).method_740()) {
			player.method_14236().method_12878(adv, "done");
		}
	}

	/**
	 * Evasion: first press marks current pose; second press (during 15s window) returns. Auto-return at end.
	 */
	private static final Set<String> evasionAwarded = new HashSet<>();
	private static final Map<UUID, Integer> evasionCooldownUntil = new HashMap<>();
	private static final Map<UUID, Integer> evasionActiveUntil = new HashMap<>();
	private static final Map<UUID, ReturnPoint> evasionReturnPoints = new HashMap<>();
	public static final int EVASION_RETURN_DELAY_TICKS = 300; // 15s
	public static final int EVASION_COOLDOWN_TICKS = 1800; // 90s
	/**
	 * Stores the dimension id rather than the world, so the return can be resolved again after the
	 * player changes dimension.
	 */
	private record ReturnPoint(class_2960 worldId, double x, double y, double z, float yaw, float pitch) {}

	private EchoManager() {}

	/**
	 * Registers every callback once. Each callback reads the same static maps that tickServer
	 * updates.
	 */
	public static void registerEvents() {
		// Prevent damage when Ink is active for this player
		ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
			if (entity instanceof class_3222 sp) {
				// Ink is checked first, so while sealed no hit reaches the immortality, rider,
				// ally or entanglement logic below.
				if (EchoServerState.getInkRemaining(sp) > 0) {
					return false; // cancel damage while sealed by Ink
				}
				// Immortality: auto-totem when lethal
				UUID id = sp.method_5667();
				int immEnd = immortalityActiveUntil.getOrDefault(id, 0);
				// Runs before the rider and ally filters, so a lethal hit from the player's own
				// ravager or ally still uses up the immortality window.
				if (immEnd > serverTick) {
					float health = sp.method_6032();
					// A hit is lethal when it would bring health to zero or below. The hit is then
					// cancelled and performTotemSave sets health instead.
					if (health - amount <= 0.0F) {
						performTotemSave(sp);
						// End immortality immediately and start cooldown
						immortalityActiveUntil.put(id, 0);
						immortalityCooldownUntil.put(id, serverTick + IMMORTALITY_COOLDOWN_TICKS);
						return false;
					}
				}
				// Prevent ravager damage to owner while Rider is active
				class_1297 attacker = source.method_5529();
				if (attacker instanceof class_1584) {
					Integer rid = riderRavagerEntityId.get(sp.method_5667());
					// The Integer unboxes to int for ==, so ids compare by value.
					if (rid != null && attacker.method_5628() == rid) return false;
				}
				// Prevent allies from hurting the summoner
				if (attacker instanceof class_1308 mob0) {
					UUID owner = allyOwnerByEntityId.get(mob0.method_5628());
					// Only damage from this player's own allies is blocked. Allies of other owners
					// can still hurt this player.
					if (owner != null && owner.equals(sp.method_5667())) return false;
				}
				// Entanglement trigger: auto-link if attacker is armed, is another player and neither is linked yet
				if (attacker instanceof class_3222 atk && !atk.method_5667().equals(sp.method_5667())) {
					int armed = entanglementArmedUntil.getOrDefault(atk.method_5667(), 0);
					// Both players must be unlinked. The link forms on a hit from the armed
					// player, and that hit still goes through.
					if (armed > serverTick && entanglementPartner.get(atk.method_5667()) == null && entanglementPartner.get(sp.method_5667()) == null) {
						linkPlayers(atk, sp);
						// Removing the armed entry keeps the armed-expiry step from starting a
						// cooldown. The link's end or a death starts it instead.
						entanglementArmedUntil.remove(atk.method_5667());
					}
				}
				// When the summoner is hurt, set allies to chase the attacker
				if (attacker instanceof class_1309 le) {
					Set<Integer> set = alliesByOwner.get(id);
					if (set != null) {
						for (int eid : set) {
							class_1297 e = sp.method_51469().method_8469(eid);
							if (e instanceof class_1308 mob && mob.method_5805()) {
								// Failures while retargeting are ignored, so one mob cannot stop
								// the rest of the allies or the damage event.
								try { mob.method_5980(le); } catch (Throwable ignored) {}
							}
						}
					}
				}
			}
			return true;
		});
		// Prevent attacking entities while Ink is active
		AttackEntityCallback.EVENT.register((player, world, hand, target, hitResult) -> {
			// Client-side calls pass straight through, since all Echo state lives on the server.
			if (world.field_9236) return class_1269.field_5811;
			if (player instanceof class_3222 sp && EchoServerState.getInkRemaining(sp) > 0) {
				// Cancels the attack outright, so allies are not sent after anything while sealed.
				return class_1269.field_5814;
			}
			// Send allies after the entity the owner attacks
			if (player instanceof class_3222 sp2) {
				Set<Integer> set = alliesByOwner.get(sp2.method_5667());
				// Allies are sent only after living targets.
				if (set != null && target instanceof class_1309 le) {
					for (int eid : set) {
						class_1297 e = sp2.method_51469().method_8469(eid);
						if (e instanceof class_1308 mob && mob.method_5805()) {
							try { mob.method_5980(le); } catch (Throwable ignored) {}
						}
					}
				}
			}
			return class_1269.field_5811;
		});

		// Alliance taming: when armed and right-clicking a mob, tame and assign to owner
		UseEntityCallback.EVENT.register((player, world, hand, entity, hit) -> {
			if (world.field_9236) return class_1269.field_5811;
			UUID pid = player.method_5667();
			// If currently armed, consume the click to attempt to ally
			int armed = allianceArmedUntil.getOrDefault(pid, 0);
			// While armed, any entity click is used for the alliance attempt and never reaches
			// vanilla, whether or not it succeeds.
			if (armed > 0 && armed > serverTick) {
				// The client-side return above means this is the server player.
				boolean tamed = tryAllyEntity((class_3222) player, entity);
				allianceArmedUntil.remove(pid);
				if (tamed) return class_1269.field_5812;
				// If failed to tame, start cooldown immediately
				allianceCooldownUntil.put(pid, serverTick + ALLIANCE_COOLDOWN_TICKS);
				return class_1269.field_5814;
			}
			// Nobody may take the copied gear off a Reflection clone
			if (entity instanceof class_1531 && reflectionCloneEntityId.containsValue(entity.method_5628())) return class_1269.field_5814;
			if (entity instanceof class_1584 rav) {
				// Only the owner may interact with a summoned ravager
				UUID owner = null;
				// Ownership is found by scanning values, since riderRavagerEntityId is keyed by
				// owner.
				for (Map.Entry<UUID, Integer> entry : riderRavagerEntityId.entrySet()) {
					if (entry.getValue() == rav.method_5628()) { owner = entry.getKey(); break; }
				}
				if (owner != null) {
					if (owner.equals(player.method_5667())) {
						if (!player.method_5765()) {
							player.method_5873(rav, true);
							return class_1269.field_5812;
						}
						// Already riding: leave the click to vanilla
						return class_1269.field_5811;
					} else {
						// Not my ravager: cancel the interaction
						return class_1269.field_5814;
					}
				}
				// Not a summoned ravager: vanilla behaviour
				return class_1269.field_5811;
			}
			return class_1269.field_5811;
		});

		// Block interactions with blocks while Ink is active
		UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
			if (world.field_9236) return class_1269.field_5811;
			if (player instanceof class_3222 sp && EchoServerState.getInkRemaining(sp) > 0) {
				return class_1269.field_5814;
			}
			return class_1269.field_5811;
		});

		// Block using items (including food/potions) while Ink is active
		UseItemCallback.EVENT.register((player, world, hand) -> {
			if (world.field_9236) return class_1269.field_5811;
			if (player instanceof class_3222 sp && EchoServerState.getInkRemaining(sp) > 0) {
				return class_1269.field_5814;
			}
			return class_1269.field_5811;
		});

		// Block attacking blocks (mining) while Ink is active
		AttackBlockCallback.EVENT.register((player, world, hand, pos, direction) -> {
			if (world.field_9236) return class_1269.field_5811;
			if (player instanceof class_3222 sp && EchoServerState.getInkRemaining(sp) > 0) {
				return class_1269.field_5814;
			}
			return class_1269.field_5811;
		});

		// Block breaking while Ink is active
		PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
			// Returning true lets the break continue; false cancels it.
			if (world.field_9236) return true;
			if (player instanceof class_3222 sp && EchoServerState.getInkRemaining(sp) > 0) {
				return false;
			}
			return true;
		});

		// Entanglement: if a linked player dies, kill the partner and trigger cooldown
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
			if (entity instanceof class_3222 sp) {
				UUID pid = sp.method_5667();
				// Links are stored both ways, so either partner's death finds the other here.
				UUID partnerId = entanglementPartner.get(pid);
				if (partnerId != null) {
					MinecraftServer server = sp.method_5682();
					if (server != null) {
						class_3222 partner = server.method_3760().method_14602(partnerId);
						if (partner != null && partner.method_5805()) {
							// A large fixed amount kills the partner. The partner's own death runs
							// this handler again while still linked. There the first player is no
							// longer alive, so the kill does not bounce back, and the second
							// unlink changes nothing.
							partner.method_64397(partner.method_51469(), partner.method_48923().method_48831(), 10000.0F);
						}
						// The initiator gets the cooldown. If no initiator is recorded, the dying
						// player gets it.
						UUID init = entanglementInitiator.getOrDefault(pid, pid);
						entanglementCooldownUntil.put(init, serverTick + ENTANGLEMENT_COOLDOWN_TICKS);
						unlink(pid, partnerId);
					}
				}
			}
		});

		// On death without a Soulbound Echo equipped, drop ONE equipped echo at random
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
			if (entity instanceof class_3222 sp) {
				// If a Soulbound Echo is equipped, do NOT drop any echoes on death
				String e1 = EchoSlots.getEchoId(sp, 0);
				String e2 = EchoSlots.getEchoId(sp, 1);
				boolean hasSoulbound = "soulbound".equals(e1) || "soulbound".equals(e2);
				if (hasSoulbound) return;
				// Only filled slots are candidates, so a player with one Echo always loses that
				// one.
				List<Integer> candidates = new ArrayList<>();
				if (!EchoSlots.getSlot(sp, 0).method_7960()) candidates.add(0);
				if (!EchoSlots.getSlot(sp, 1).method_7960()) candidates.add(1);
				if (candidates.isEmpty()) return;
				// Uniform pick: with both slots filled, each has a 1 in 2 chance.
				int idx = candidates.get(sp.method_59922().method_43048(candidates.size()));
				class_1799 toDrop = EchoSlots.getSlot(sp, idx);
				if (toDrop.method_7960()) return;
				// Drop a copy and clear original slot
				class_1799 copy = toDrop.method_7972();
				sp.method_7328(copy, false);
				EchoSlots.setSlot(sp, idx, class_1799.field_8037);
				// Sends the emptied slot to the client at once instead of waiting for the periodic
				// sync.
				EchoSlots.syncTo(sp);
			}
		});

		// Rider (Mounts): clear active ravager when it dies, apply cooldown
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
			if (entity instanceof class_1584 rav) {
				UUID id = null;
				// Linear scan, because the map is keyed by owner, not by entity id.
				for (Map.Entry<UUID, Integer> entry : riderRavagerEntityId.entrySet()) {
					if (entry.getValue() == rav.method_5628()) {
						id = entry.getKey();
						break;
					}
				}
				if (id != null) {
					riderRavagerEntityId.remove(id);
					// The ravager's death starts the same cooldown as dismissing it.
					riderCooldownUntil.put(id, serverTick + RIDER_COOLDOWN_TICKS);
				}
			}
			// Clean allies tracking when any mob dies
			int eid = entity.method_5628();
			UUID owner = allyOwnerByEntityId.remove(eid);
			if (owner != null) {
				Set<Integer> set = alliesByOwner.get(owner);
				if (set != null) set.remove(eid);
			}
            if (entity instanceof class_1531 as) {
				UUID owner2 = null;
				for (Map.Entry<UUID, Integer> entry : reflectionCloneEntityId.entrySet()) {
					if (entry.getValue() == as.method_5628()) { owner2 = entry.getKey(); break; }
				}
				if (owner2 != null) {
					// Clear any dropped item entities near the clone
					try {
						class_1937 w = as.method_37908();
						class_243 p = as.method_19538();
						// The box reaches 1.2 blocks each way around the clone, 2.4 blocks across.
						// Every item entity inside is removed, including ones the clone did not
						// drop, so the copied gear it drops does not stay in the world.
						class_238 box = new class_238(p.field_1352 - 1.2, p.field_1351 - 1.2, p.field_1350 - 1.2, p.field_1352 + 1.2, p.field_1351 + 1.2, p.field_1350 + 1.2);
						for (class_1542 ie : w.method_8390(class_1542.class, box, e -> true)) {
							ie.method_31472();
						}
					} catch (Throwable ignored) {}
					reflectionCloneEntityId.remove(owner2);
					reflectionActiveUntil.put(owner2, 0);
					reflectionCooldownUntil.put(owner2, serverTick + REFLECTION_COOLDOWN_TICKS);
				}
			}
		});
	}

	/**
	 * Called once per server tick. The counter advances first, so every comparison below sees the
	 * current tick.
	 */
	static void tickServer(MinecraftServer server) {
		serverTick++;
		// Keep allies marked and following the owner; teleport them back if too far
		for (Map.Entry<Integer, UUID> entry : new HashMap<>(allyOwnerByEntityId).entrySet()) {
			int eid = entry.getKey();
			UUID ownerId = entry.getValue();
			class_3222 owner = server.method_3760().method_14602(ownerId);
			// Allies of an offline owner are skipped but stay tracked until they die or a reset.
			if (owner == null) continue;
			class_1297 e = owner.method_51469().method_8469(eid);
			if (!(e instanceof class_1308 mob) || !mob.method_5805()) continue;
			try { mob.method_5834(true); } catch (Throwable ignored) {}
			// Prevent allies from targeting their owner
			if (mob.method_5968() instanceof class_3222 sp && sp.method_5667().equals(ownerId)) {
				mob.method_5980(null);
			}
			// Stop allies from targeting other allies
			Set<Integer> group = alliesByOwner.get(ownerId);
			if (group != null && mob.method_5968() instanceof class_1308 other && group.contains(other.method_5628())) {
				mob.method_5980(null);
			}
			// Follow the owner
			double distSq = mob.method_5858(owner);
			// Distances are squared to avoid a square root. Beyond 80 blocks the ally teleports to
			// the owner. Between 6 and 80 it walks toward the owner at speed 1.2. Within 6 its
			// navigation is stopped.
			if (distSq > 80.0 * 80.0) {
				// teleport back near owner
				try { mob.method_6082(owner.method_23317(), owner.method_23318(), owner.method_23321(), true); } catch (Throwable ignored) {}
			} else if (distSq > 6.0 * 6.0) {
				try { mob.method_5942().method_6335(owner, 1.2); } catch (Throwable ignored) {}
			}
			else {
				try { mob.method_5942().method_6340(); } catch (Throwable ignored) {}
			}
		}
		for (class_3222 player : server.method_3760().method_14571()) {
			// Called every tick for every player; grantOnce turns repeats into no-ops.
			grantOnce(player, "echo/root");
			// Full slot sync every 10 ticks, which is twice a second at 20 ticks per second.
			if (serverTick % 10 == 0) {
				EchoSlots.syncTo(player);
			}
			UUID id = player.method_5667();
			// Ink Echo (Passing Notes): first-time only if player has a Written Book currently in inventory (per world)
			if (!inkAwarded.contains(worldPlayerKey(player)) && hasWrittenBook(player)) {
				class_1799 echo = EchoSlots.makeInkEchoStack();
				player.method_7328(echo, false);
				inkAwarded.add(worldPlayerKey(player));
				grantOnce(player, "echo/passing_notes");
			}

			class_3218 world = player.method_51469();
			class_2338 below = player.method_24515().method_10074();
			// Checks the block directly under the player's feet every tick.
			if (world.method_8320(below).method_27852(class_2246.field_9987)) {
				// Only give Earth Echo once per world/dimension for the first player only
				if (!earthEchoClaimedWorlds.contains(world.method_27983().method_29177().toString())) {
					player.method_7328(EchoSlots.makeEarthEchoStack(), false);
					earthEchoClaimedWorlds.add(world.method_27983().method_29177().toString());
				}
				// Always allow advancement grant
				grantOnce(player, "echo/down_to_earth");
			}

			class_8779 adv = server.method_3851().method_12896(class_2960.method_60655("minecraft", "adventure/hero_of_the_village"));
			// Reads vanilla advancement completion directly, so a player who already had it gets
			// the Echo on their next tick, once per dimension.
			if (adv != null && player.method_14236().method_12882(adv).method_740() && !riderAwarded.contains(worldPlayerKey(player))) {
				player.method_7328(EchoSlots.makeRiderEchoStack(), false);
				grantOnce(player, "echo/rider_reins");
				riderAwarded.add(worldPlayerKey(player));
			}

			// Entanglement echo: Uneasy Alliance
			class_8779 adv1 = server.method_3851().method_12896(class_2960.method_60655("minecraft", "nether/uneasy_alliance"));
			if (adv1 != null && player.method_14236().method_12882(adv1).method_740() && !entanglementAwarded.contains(worldPlayerKey(player))) {
				player.method_7328(EchoSlots.makeEntanglementEchoStack(), false);
				grantOnce(player, "echo/entangled_fate");
				entanglementAwarded.add(worldPlayerKey(player));
			}

			class_8779 adv2 = server.method_3851().method_12896(class_2960.method_60655("minecraft", "adventure/totem_of_undying"));
			if (adv2 != null && player.method_14236().method_12882(adv2).method_740() && !immortalityAwarded.contains(worldPlayerKey(player))) {
				player.method_7328(EchoSlots.makeImmortalityEchoStack(), false);
				grantOnce(player, "echo/second_chance");
				immortalityAwarded.add(worldPlayerKey(player));
			}

			// Evasion echo: Fast Travel (Nether) -> grant once per world
			class_8779 adv3 = server.method_3851().method_12896(class_2960.method_60655("minecraft", "nether/fast_travel"));
			if (adv3 != null && player.method_14236().method_12882(adv3).method_740() && !evasionAwarded.contains(worldPlayerKey(player))) {
				player.method_7328(EchoSlots.makeEvasionEchoStack(), false);
				grantOnce(player, "echo/step_between_steps");
				evasionAwarded.add(worldPlayerKey(player));
			}

			// Reflection echo: awarded when the player is invisible
            boolean invis = player.method_6059(class_1294.field_5905);
            if (invis && !reflectionAwarded.contains(worldPlayerKey(player))) {
                player.method_7328(EchoSlots.makeReflectionEchoStack(), false);
                reflectionAwarded.add(worldPlayerKey(player));
            }

            // Nightmares: awarded when wearing the skull item in the head slot
            boolean wearingSkull = player.method_6118(class_1304.field_6169).method_31574(class_1802.field_8398);
            if (wearingSkull && !nightmaresAwarded.contains(worldPlayerKey(player))) {
                player.method_7328(EchoSlots.makeNightmaresEchoStack(), false);
                grantOnce(player, "echo/nightmare_fuel");
                nightmaresAwarded.add(worldPlayerKey(player));
            }

			// Alliance echo: tame an animal (Husbandry advancement)
			class_8779 adv4 = server.method_3851().method_12896(class_2960.method_60655("minecraft", "husbandry/tame_an_animal"));
			if (adv4 != null && player.method_14236().method_12882(adv4).method_740() && !allianceAwarded.contains(worldPlayerKey(player))) {
				player.method_7328(EchoSlots.makeAllianceEchoStack(), false);
				allianceAwarded.add(worldPlayerKey(player));
			}

			// Soulbound echo: full beacon (Nether advancement)
			class_8779 adv5 = server.method_3851().method_12896(class_2960.method_60655("minecraft", "nether/create_full_beacon"));
			if (adv5 != null && player.method_14236().method_12882(adv5).method_740() && !soulboundAwarded.contains(worldPlayerKey(player))) {
				player.method_7328(EchoSlots.makeSoulboundEchoStack(), false);
				grantOnce(player, "echo/beacon_blessing");
				soulboundAwarded.add(worldPlayerKey(player));
			}

			// Explosives echo: unlocked recipes for TNT, TNT minecart and End Crystal (once per world)
			String wk = worldKey(player);
			// Once any player in this dimension has claimed it, the recipe checks are skipped for
			// everyone here.
			if (!explosivesWorldClaimed.contains(wk)) {
				// Use recipe advancements as a proxy
				boolean hasTnt = hasRecipeAdv(player, "tnt");
				boolean hasTntCart = hasRecipeAdv(player, "tnt_minecart");
				boolean hasEndCrystal = hasRecipeAdv(player, "end_crystal");
				// All three recipes must be unlocked; two of three gives nothing.
				if (hasTnt && hasTntCart && hasEndCrystal) {
					player.method_7328(EchoSlots.makeExplosivesEchoStack(), false);
					grantOnce(player, "echo/explosive_expertise");
					explosivesWorldClaimed.add(wk);
				}
			}

			// Exchange echo: Return to Sender advancement (per world)
			class_8779 adv6 = server.method_3851().method_12896(class_2960.method_60655("minecraft", "nether/return_to_sender"));
			if (adv6 != null && player.method_14236().method_12882(adv6).method_740() && !exchangeAwarded.contains(worldPlayerKey(player))) {
				player.method_7328(EchoSlots.makeExchangeEchoStack(), false);
				grantOnce(player, "echo/fair_exchange");
				exchangeAwarded.add(worldPlayerKey(player));
			}

			// Ink effect enforcement
			int endTick = inkActiveUntil.getOrDefault(id, 0);
			// Clamped at 0 and pushed to EchoServerState every tick. The event callbacks read that
			// value, not inkActiveUntil.
			int remain = Math.max(0, endTick - serverTick);
			EchoServerState.setInkRemaining(player, remain);
			if (endTick > serverTick) {
				// Visual effect particles around player while active
				class_243 pos = player.method_19538();
				world.method_65096(class_2398.field_11233, pos.field_1352, pos.field_1351 + 0.05, pos.field_1350, 8, 0.4, 0.05, 0.4, 0.01);

				// Hard-disable all items: continuously unequip and drop anything the player tries to hold/equip
				class_1661 inv = player.method_31548();
				// Anything picked up while sealed is dropped again on the next tick. The saved
				// inventory is kept separately and this loop does not touch it.
				for (int i = 0; i < inv.method_5439(); i++) {
					class_1799 st = inv.method_5438(i);
					if (!st.method_7960()) {
						// Drop the item on the ground and clear the inventory slot
						player.method_7328(st.method_7972(), true);
						inv.method_5447(i, class_1799.field_8037);
					}
				}
				// Stop the player's own ravager from targeting them while sealed by Ink
				Integer rid = riderRavagerEntityId.get(id);
				if (rid != null) {
					class_1297 e = world.method_8469(rid);
					// Compared by reference, so only a ravager targeting this exact player is
					// cleared.
					if (e instanceof class_1584 rav && rav.method_5968() == player) {
						rav.method_5980(null);
					}
				}
			} else if (endTick != 0) {
				// Just ended: restore inventory immediately
				restoreInventoryIfSaved(player);
				player.method_6016(class_1294.field_5905);
				inkActiveUntil.put(id, 0);
				inkCooldownUntil.put(id, serverTick + INK_COOLDOWN_TICKS);
			}

			// Immortality effect
			int immEnd = immortalityActiveUntil.getOrDefault(id, 0);
			if (immEnd > serverTick) {
				// Totem-like particles around player while active
				class_243 ppos = player.method_19538();
				world.method_65096(class_2398.field_11220, ppos.field_1352, ppos.field_1351 + 0.6, ppos.field_1350, 2, 0.3, 0.2, 0.3, 0.01);
			} else if (immEnd != 0) {
				immortalityActiveUntil.put(id, 0);
				immortalityCooldownUntil.put(id, serverTick + IMMORTALITY_COOLDOWN_TICKS);
			}

            // Nightmares phantoms end handling per-target (retarget to its target)
            Integer end = nightmaresEndByTarget.get(id);
            // Entries are keyed by target, so this runs only while the target is online. Offline
            // targets are handled after the loop.
            if (end != null && end > 0) {
                // Uses >= so the phantoms are removed on the exact end tick.
                if (serverTick >= end) {
                    // Despawn phantoms in the dimension they were cast in, which the target may
                    // have left since
                    List<Integer> ids = nightmaresPhantomsByTarget.remove(id);
                    class_3218 pw = server.method_3847(class_5321.method_29179(class_7924.field_41223, nightmaresWorldByTarget.get(id)));
                    if (ids != null) {
                        for (int eid : ids) {
                            class_1297 e = pw.method_8469(eid);
                            if (e instanceof class_1593 ph && ph.method_5805()) ph.method_31472();
                        }
                    }
                    nightmaresEndByTarget.remove(id);
                    nightmaresWorldByTarget.remove(id);
                } else {
                    // Keep retargeting to same player
                    List<Integer> ids = nightmaresPhantomsByTarget.get(id);
                    if (ids != null) {
                        for (int eid : ids) {
                            class_1297 e = player.method_51469().method_8469(eid);
                            if (e instanceof class_1593 ph && ph.method_5805()) {
                                // Reapplied every tick so the phantoms keep coming back to this
                                // player.
                                if (ph.method_5968() != player) ph.method_5980(player);
                            }
                        }
                    }
                }
            }
		}

		// Nightmares caster: start cooldown when the effect ends
        for (class_3222 p : server.method_3760().method_14571()) {
            // Only online casters are checked. An offline caster's cooldown starts on the first
            // tick they are online after the deadline.
            UUID pid = p.method_5667();
            int active = nightmaresCasterActiveUntil.getOrDefault(pid, 0);
            if (active != 0 && serverTick >= active) {
                nightmaresCasterActiveUntil.put(pid, 0);
                nightmaresCooldownUntil.put(pid, serverTick + NIGHTMARES_COOLDOWN_TICKS);
            }
        }

		// Cleanup Nightmares for logged-off targets and handle orphan phantoms by world id
		for (Map.Entry<UUID, Integer> ent : new HashMap<>(nightmaresEndByTarget).entrySet()) {
			UUID tid = ent.getKey();
			class_3222 target = server.method_3760().method_14602(tid);
			// The target is offline, so its phantoms are removed through the stored dimension id.
			// The entries are dropped even when that world cannot be found.
			if (target == null) {
				// Try discard by stored world id
				class_2960 wid = nightmaresWorldByTarget.get(tid);
				if (wid != null) {
					class_5321<class_1937> wkey = class_5321.method_29179(class_7924.field_41223, wid);
					class_3218 w = server.method_3847(wkey);
					if (w != null) {
						List<Integer> ids = nightmaresPhantomsByTarget.remove(tid);
						if (ids != null) {
							for (int eid : ids) {
								class_1297 e = w.method_8469(eid);
								if (e instanceof class_1593 ph && ph.method_5805()) ph.method_31472();
							}
						}
					}
				}
				nightmaresEndByTarget.remove(tid);
				nightmaresWorldByTarget.remove(tid);
			}
		}

		// Expire armed entanglement state
		for (class_3222 p : server.method_3760().method_14571()) {
			UUID pid = p.method_5667();
			int armed = entanglementArmedUntil.getOrDefault(pid, 0);
			// An arm window that times out without a hit still starts the full cooldown.
			if (armed > 0 && serverTick >= armed) {
				entanglementArmedUntil.remove(pid);
				entanglementCooldownUntil.put(pid, serverTick + ENTANGLEMENT_COOLDOWN_TICKS);
			}
		}
		// Expire armed alliance state
		for (class_3222 p : server.method_3760().method_14571()) {
			UUID pid = p.method_5667();
			int armed = allianceArmedUntil.getOrDefault(pid, 0);
			// Same for alliance: an arm window used on no mob still costs the cooldown.
			if (armed > 0 && serverTick >= armed) {
				allianceArmedUntil.remove(pid);
				allianceCooldownUntil.put(pid, serverTick + ALLIANCE_COOLDOWN_TICKS);
			}
		}

		// Auto return for Evasion while active and expired
		for (class_3222 p : server.method_3760().method_14571()) {
			UUID pid = p.method_5667();
			int until = evasionActiveUntil.getOrDefault(pid, 0);
			// tryEvasionReturn sets the deadline to 0, so this fires once per window.
			if (until > 0 && serverTick >= until) {
				tryEvasionReturn(p);
			}
		}

		// Update mirroring for linked players
		for (class_3222 p : server.method_3760().method_14571()) {
			UUID id = p.method_5667();
			UUID partnerId = entanglementPartner.get(id);
			if (partnerId == null) continue;
			int end = entanglementLinkEnd.getOrDefault(id, 0);
			// Both partners hold the same end tick, and unlink clears both sides at once, so the
			// initiator gets the cooldown from whichever partner's step comes first.
			if (serverTick >= end) {
				UUID init = entanglementInitiator.getOrDefault(id, id);
				entanglementCooldownUntil.put(init, serverTick + ENTANGLEMENT_COOLDOWN_TICKS);
				unlink(id, partnerId);
				continue;
			}
			class_3222 partner = server.method_3760().method_14602(partnerId);
			// The link stays in place while the partner is offline or dead; only the mirroring
			// pauses.
			if (partner == null || !partner.method_5805()) continue;
			UUID init = entanglementInitiator.getOrDefault(id, id);
			if (!id.equals(init)) {
				// Only initiator enforces shared health to avoid double-sync
				continue;
			}
			float lastA = entanglementLastHealth.getOrDefault(id, p.method_6032());
			float lastB = entanglementLastHealth.getOrDefault(partnerId, partner.method_6032());
			float nowA = p.method_6032();
			float nowB = partner.method_6032();
			// Shared health model: average previous values, then apply current deltas
			float sharedLast = (lastA + lastB) * 0.5F;
			float deltaA = nowA - lastA;
			float deltaB = nowB - lastB;
			float newShared = sharedLast + (deltaA + deltaB);
			float maxA = p.method_6063();
			float maxB = partner.method_6063();
			// Clamped to the lower max health, so a player with 40 max linked to one with 20 max
			// never goes above 20.
			float maxShared = Math.min(maxA, maxB);
			newShared = Math.max(0.0F, Math.min(maxShared, newShared));
			// The 0.01 tolerance skips writes caused only by float rounding.
			if (Math.abs(newShared - nowA) > 0.01F) {
				p.method_6033(newShared);
			}
			if (Math.abs(newShared - nowB) > 0.01F) {
				partner.method_6033(newShared);
			}
			// Both last values become the shared value, so from the second sync on, sharedLast is
			// just the previous shared health.
			entanglementLastHealth.put(id, newShared);
			entanglementLastHealth.put(partnerId, newShared);
		}

		// Reflection expiry handling
		for (class_3222 p : server.method_3760().method_14571()) {
			UUID pid = p.method_5667();
			int end = reflectionActiveUntil.getOrDefault(pid, 0);
			// end > 0 excludes the 0 written when a clone was already removed by toggleReflection,
			// its death or a slot change.
			if (end > 0 && serverTick >= end) {
				// Remove the armor stand clone and set cooldown
				Integer cid = reflectionCloneEntityId.remove(pid);
				if (cid != null) {
					class_1297 e = p.method_51469().method_8469(cid);
					if (e instanceof class_1531 as && as.method_5805()) {
						as.method_31472();
					}
				}
				reflectionActiveUntil.put(pid, 0);
				reflectionCooldownUntil.put(pid, serverTick + REFLECTION_COOLDOWN_TICKS);
			}
		}

		// Keep summoned ravagers calm towards their owner
		for (Map.Entry<UUID, Integer> entry : riderRavagerEntityId.entrySet()) {
			UUID ownerId = entry.getKey();
			class_3222 owner = server.method_3760().method_14602(ownerId);
			// Ravagers of offline owners are left as they are.
			if (owner == null) continue;
			class_1297 ent = owner.method_51469().method_8469(entry.getValue());
			if (ent instanceof class_1584 rav) {
				// Stop own pathfinding while ridden by the owner
				boolean mountedByOwner = rav.method_5626(owner);
				if (mountedByOwner) {
					try { rav.method_5942().method_6340(); } catch (Throwable ignored) {}
				}
				// Do not target the owner
				if (rav.method_5968() == owner) {
					rav.method_5980(null);
				}
			}
		}
	}

	/**
	 * Links a and b both ways with one shared end tick, seeds the last-health values with their
	 * current health, and makes a the initiator for both. Callers check first that neither player
	 * is linked.
	 */
	private static void linkPlayers(class_3222 a, class_3222 b) {
		UUID aid = a.method_5667();
		UUID bid = b.method_5667();
		entanglementPartner.put(aid, bid);
		entanglementPartner.put(bid, aid);
		int end = serverTick + ENTANGLEMENT_LINK_TICKS;
		entanglementLinkEnd.put(aid, end);
		entanglementLinkEnd.put(bid, end);
		entanglementLastHealth.put(aid, a.method_6032());
		entanglementLastHealth.put(bid, b.method_6032());
		// The armed attacker is the initiator for both players
		entanglementInitiator.put(aid, aid);
		// unlink does not remove initiator entries. The next link overwrites them, or
		// resetForNewWorld clears them.
		entanglementInitiator.put(bid, aid);
		// Small feedback sounds
		a.method_37908().method_43128(null, a.method_23317(), a.method_23318(), a.method_23321(), class_3417.field_15119, class_3419.field_15248, 0.6F, 1.8F);
		b.method_37908().method_43128(null, b.method_23317(), b.method_23318(), b.method_23321(), class_3417.field_15119, class_3419.field_15248, 0.6F, 1.8F);
		grantOnce(a, "echo/unlikely_alliance");
		grantOnce(b, "echo/unlikely_alliance");
	}

	/**
	 * Clears partner, end tick and last health for both sides. Calling it again for the same pair
	 * changes nothing.
	 */
	private static void unlink(UUID a, UUID b) {
		entanglementPartner.remove(a);
		entanglementPartner.remove(b);
		entanglementLinkEnd.remove(a);
		entanglementLinkEnd.remove(b);
		entanglementLastHealth.remove(a);
		entanglementLastHealth.remove(b);
	}

	/**
	 * Applies a health change of source to target. The target stays in the guard while the damage
	 * or heal runs, so a change on target that tries to mirror back, with target as source,
	 * returns at once.
	 */
	private static void mirrorHealthChange(class_3222 source, class_3222 target, float delta) {
		if (entanglementMirrorGuard.contains(source.method_5667())) return;
		entanglementMirrorGuard.add(target.method_5667());
		try {
			if (delta < 0.0F) {
				// Damage mirror
				float amt = -delta;
				target.method_64397(target.method_51469(), target.method_48923().method_48802(source), amt);
			} else if (delta > 0.0F) {
				// Heal mirror
				target.method_6025(delta);
			}
		} finally {
			entanglementMirrorGuard.remove(target.method_5667());
		}
	}

	/**
	 * Returns false with no change while Ink is active or cooling down. Otherwise it copies every
	 * slot in slot order, empties the inventory and starts the 200 tick window.
	 */
	public static boolean activateInk(class_3222 player) {
		UUID id = player.method_5667();
		if (inkActiveUntil.getOrDefault(id, 0) > serverTick) return false;
		if (inkCooldownUntil.getOrDefault(id, 0) > serverTick) return false;
		// Stash inventory and clear
		class_1661 inv = player.method_31548();
		// The size is only initial capacity. The list is filled with add, so index i matches slot
		// i.
		List<class_1799> backup = new ArrayList<>(inv.method_5439());
		for (int i = 0; i < inv.method_5439(); i++) {
			// The copy is taken before the slot is cleared.
			backup.add(inv.method_5438(i).method_7972());
			inv.method_5447(i, class_1799.field_8037);
		}
		inkSavedInventory.put(id, backup);
		// Start state
		inkActiveUntil.put(id, serverTick + INK_DURATION_TICKS);
        // Apply the Ink effect
        InkApplier.tryApply(player, INK_DURATION_TICKS);
		return true;
	}

	/**
	 * Does nothing unless Ink is active. Ends it the same way the tick loop does and zeroes the
	 * shared remaining value at once, so the event blocks lift before the next tick.
	 */
	public static void forceEndInk(class_3222 player) {
		UUID id = player.method_5667();
		int end = inkActiveUntil.getOrDefault(id, 0);
		if (end > serverTick) {
			restoreInventoryIfSaved(player);
			player.method_6016(class_1294.field_5905);
			inkActiveUntil.put(id, 0);
			inkCooldownUntil.put(id, serverTick + INK_COOLDOWN_TICKS);
			EchoServerState.setInkRemaining(player, 0);
		}
	}

	/**
	 * Both getters clamp at 0, so ended and never-used states read as 0.
	 */
	public static int getInkActiveRemaining(class_3222 player) {
		return Math.max(0, inkActiveUntil.getOrDefault(player.method_5667(), 0) - serverTick);
	}

	public static int getInkCooldownRemaining(class_3222 player) {
		return Math.max(0, inkCooldownUntil.getOrDefault(player.method_5667(), 0) - serverTick);
	}

	/**
	 * Returns false and starts no cooldown when cooling down, when the ray hits no block, or when
	 * the hit block is air. Only a successful break costs the 100 tick cooldown.
	 */
	public static boolean activateEarth(class_3222 player) {
		UUID id = player.method_5667();
		int cd = earthCooldownUntil.getOrDefault(id, 0);
		if (cd > serverTick) {
			return false;
		}
		class_3218 world = player.method_51469();
		// Instantly break the block the player is looking at
		class_243 start = player.method_5836(1.0F);
		// The ray runs 5 blocks from the eye along the look direction.
		class_243 end = start.method_1019(player.method_5828(1.0F).method_1021(5.0));
		class_3959 ctx = new class_3959(start, end, class_3959.class_3960.field_17559, class_3959.class_242.field_1348, player);
		class_239 hit = world.method_17742(ctx);
		if (hit.method_17783() == class_239.class_240.field_1332) {
			class_2338 pos = ((class_3965) hit).method_17777();
			class_2680 state = world.method_8320(pos);
			if (!state.method_26215()) {
				// Use break flag to drop loot and effects; fallback to set air
				boolean broke = world.method_8651(pos, true, player);
				if (!broke) {
					// Flag 3 is 1 | 2: update neighbours and send the change to clients.
					world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
				}
				// Feedback
				world.method_43128(null, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, class_3417.field_15026, class_3419.field_15248, 0.9F, 0.9F);
				world.method_8396(null, pos, class_3417.field_15211, class_3419.field_15248, 0.6F, 0.8F);
				// Particle burst using the broken block's particles
				// Uses the state read before breaking, since the position is air by now.
				class_2388 dust = new class_2388(class_2398.field_11217, state);
				world.method_65096(dust, pos.method_10263() + 0.5, pos.method_10264() + 0.1, pos.method_10260() + 0.5, 28, 0.6, 0.2, 0.6, 0.05);
				world.method_65096(class_2398.field_11204, pos.method_10263() + 0.5, pos.method_10264() + 0.2, pos.method_10260() + 0.5, 8, 0.4, 0.2, 0.4, 0.01);
				// Start cooldown
				earthCooldownUntil.put(id, serverTick + EARTH_COOLDOWN_TICKS);
				return true;
			}
		}
		return false;
	}

	/**
	 * Writes saved stacks back slot by slot, up to the shorter of inventory size and saved size,
	 * overwriting what is in those slots. The map entry is removed first, so later calls do
	 * nothing.
	 */
	private static void restoreInventoryIfSaved(class_3222 player) {
		UUID id = player.method_5667();
		List<class_1799> saved = inkSavedInventory.remove(id);
		if (saved != null) {
			class_1661 inv = player.method_31548();
			for (int i = 0; i < inv.method_5439() && i < saved.size(); i++) {
				inv.method_5447(i, saved.get(i));
			}
			inv.method_5431();
		}
	}

	/**
	 * The first press throws a primed TNT and tracks it. The second press detonates it through the
	 * code below instead of a normal explosion. The cooldown blocks both presses but starts only
	 * after a detonation.
	 */
	public static void toggleExplosives(class_3222 player) {
		UUID uid = player.method_5667();
		class_3218 world = player.method_51469();
		int now = serverTick;
		// Cooldown check
		Integer cdEnd = explosivesCooldownUntil.get(uid);
		if (cdEnd != null && cdEnd > now) return;
		Integer eid = heldExplosiveEntityId.get(uid);
		if (eid != null) {
			class_1297 e = world.method_8469(eid);
			// If the tracked TNT is gone or not in this world, the press only clears tracking and
			// costs no cooldown, so the next press throws a new one.
			if (e instanceof class_1541 tnt && tnt.method_5805()) {
				// Trigger blast at TNT location: damage and knock back nearby entities
				class_243 pos = tnt.method_19538();
				// The area is an axis-aligned cube with half-size 4, not a sphere. Its corners
				// reach about 4 * sqrt(3) ≈ 6.9 blocks from the centre.
				double radius = 4.0;
				// Deal damage and knockback to nearby living entities (excluding the caster)
				// Every living entity in the box except the caster takes 12 damage credited to the
				// caster. Each is then pushed away horizontally at 0.6 and lifted by 0.6.
				for (class_1309 le : world.method_8390(class_1309.class,
						new class_238(pos.field_1352 - radius, pos.field_1351 - radius, pos.field_1350 - radius, pos.field_1352 + radius, pos.field_1351 + radius, pos.field_1350 + radius),
						ent -> ent.method_5805())) {
					// Skip the caster
					if (le.method_5667().equals(uid)) continue;
					// Knockback away from blast center
					class_243 diff = le.method_19538().method_1020(pos);
					// Falls back to straight up when the entity sits on the centre, avoiding
					// normalizing a zero vector.
					class_243 norm = diff.method_1027() > 0.0001 ? diff.method_1029() : new class_243(0, 1, 0);
					le.method_64397(world, world.method_48963().method_48802(player), 12.0F);
					le.method_5762(norm.field_1352 * 0.6, 0.6, norm.field_1350 * 0.6);
				}
				// Small self-propel for the caster
				class_243 userDiff = player.method_19538().method_1020(pos);
				class_243 userNorm = userDiff.method_1027() > 0.0001 ? userDiff.method_1029() : new class_243(0, 1, 0);
				player.method_5762(userNorm.field_1352 * 0.7, 1.3, userNorm.field_1350 * 0.7);
				world.method_60511(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15152, class_3419.field_15248, 0.7F, 1.1F);
				world.method_65096(class_2398.field_11236, pos.field_1352, pos.field_1351 + 0.5, pos.field_1350, 1, 0.0, 0.0, 0.0, 0.0);
				// Ignite TNT blocks in a cube around the detonation center
				int r = 3;
				class_2338.class_2339 mp = new class_2338.class_2339();
				for (int dx = -r; dx <= r; dx++) {
					for (int dy = -r; dy <= r; dy++) {
						for (int dz = -r; dz <= r; dz++) {
							mp.method_10103((int) Math.floor(pos.field_1352) + dx, (int) Math.floor(pos.field_1351) + dy, (int) Math.floor(pos.field_1350) + dz);
							class_2680 bs = world.method_8320(mp);
							if (bs.method_27852(class_2246.field_10375)) {
								// Replace the TNT block with a primed TNT for a chain reaction
								world.method_8652(mp, class_2246.field_10124.method_9564(), 3);
								class_1541 newTnt = new class_1541(world, mp.method_10263() + 0.5, mp.method_10264() + 0.5, mp.method_10260() + 0.5, player);
								// 60 ticks is 3 seconds at 20 ticks per second.
								newTnt.method_6967(60);
								world.method_8649(newTnt);
							}
						}
					}
				}
				// Clean up original entity
				tnt.method_31472();
				// Stop glow
				ServerPlayNetworking.send(player, new EchoNetworking.ExplosiveGlowPayload(-1));
				heldExplosiveEntityId.remove(uid);
				explosivesCooldownUntil.put(uid, now + EXPLOSIVES_COOLDOWN_TICKS);
			} else {
				heldExplosiveEntityId.remove(uid);
			}
		} else {
			// Spawn a primed TNT at eye height and start glow
			class_1541 tnt = new class_1541(world, player.method_23317(), player.method_23320(), player.method_23321(), player);
			// Integer.MAX_VALUE >> 2 is 536,870,911 ticks, about 310 days at 20 ticks per second.
			tnt.method_6967(Integer.MAX_VALUE >> 2); // effectively indefinite until discarded
			// Throw it forward along the view direction
			class_243 dir = player.method_5828(1.0F).method_1029();
			tnt.method_18800(dir.field_1352 * 1.2, dir.field_1351 * 1.2, dir.field_1350 * 1.2);
			world.method_8649(tnt);
			heldExplosiveEntityId.put(uid, tnt.method_5628());
			// The entity id tells the client which entity should glow; -1 later clears it.
			ServerPlayNetworking.send(player, new EchoNetworking.ExplosiveGlowPayload(tnt.method_5628()));
			world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15079, class_3419.field_15248, 0.6F, 1.0F);
		}
	}

	/**
	 * A second press while the ravager is alive removes it and starts the cooldown. If the tracked
	 * ravager is gone, tracking is cleared and a new one is summoned on the same press with no
	 * cooldown.
	 */
	public static void toggleRider(class_3222 player) {
		UUID id = player.method_5667();
		class_3218 world = player.method_51469();
		int now = serverTick;
		Integer cdEnd = riderCooldownUntil.get(id);
		if (cdEnd != null && cdEnd > now) return;
		Integer eId = riderRavagerEntityId.get(id);
		if (eId != null) {
			class_1297 e = world.method_8469(eId);
			if (e instanceof class_1584 rav && rav.method_5805()) {
				rav.method_31472();
				riderRavagerEntityId.remove(id);
				riderCooldownUntil.put(id, now + RIDER_COOLDOWN_TICKS);
				return;
			}
			riderRavagerEntityId.remove(id);
		}
		class_1584 rav = new class_1584(class_1299.field_6134, world);
		rav.method_5808(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), player.method_36455());
		rav.method_5971();
		// Make it significantly stronger and faster
		class_1324 speed = rav.method_5996(class_5134.field_23719);
		// Sets base values, speed 0.4 and attack damage 14.0, in place of the entity type's
		// defaults.
		if (speed != null) speed.method_6192(0.4);
		class_1324 dmg = rav.method_5996(class_5134.field_23721);
		if (dmg != null) dmg.method_6192(14.0);
		world.method_8649(rav);
		player.method_5873(rav, true);
		riderRavagerEntityId.put(id, rav.method_5628());
		world.method_43128(null, rav.method_23317(), rav.method_23318(), rav.method_23321(), class_3417.field_14733, class_3419.field_15248, 1.0F, 1.0F);
	}

	/**
	 * The first press saves position, rotation and dimension and opens a 300 tick window. A press
	 * inside the window returns at once. The cooldown is checked before either press.
	 */
	public static void toggleEvasion(class_3222 player) {
		UUID id = player.method_5667();
		class_3218 world = player.method_51469();
		int now = serverTick;
		int cd = evasionCooldownUntil.getOrDefault(id, 0);
		if (cd > now) return;
		int until = evasionActiveUntil.getOrDefault(id, 0);
		if (until > 0) {
			// Second press: return immediately to saved point
			tryEvasionReturn(player);
			return;
		}
		// First press: save and start 15s window
		ReturnPoint rp = new ReturnPoint(world.method_27983().method_29177(), player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), player.method_36455());
		evasionReturnPoints.put(id, rp);
		evasionActiveUntil.put(id, now + EVASION_RETURN_DELAY_TICKS);
		world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14879, class_3419.field_15248, 0.4F, 1.6F);
	}

	/**
	 * Always ends the window, even with no saved point or no server. The cooldown starts only
	 * after an actual teleport.
	 */
	private static void tryEvasionReturn(class_3222 player) {
		UUID id = player.method_5667();
		ReturnPoint rp = evasionReturnPoints.remove(id);
		evasionActiveUntil.put(id, 0);
		if (rp == null) return;
		MinecraftServer server = player.method_5682();
		if (server == null) return;
		// Resolve target world
		class_5321<class_1937> key = class_5321.method_29179(class_7924.field_41223, rp.worldId());
		class_3218 target = server.method_3847(key);
		// Falls back to the player's current world when the saved dimension is not loaded, keeping
		// the saved coordinates.
		if (target == null) {
			target = player.method_51469();
		}
		// Teleport player back
		player.method_48105(target, rp.x(), rp.y(), rp.z(), Set.of(), rp.yaw(), rp.pitch(), true);
		target.method_65096(class_2398.field_11214, rp.x(), rp.y() + 0.1, rp.z(), 24, 0.5, 0.5, 0.5, 0.2);
		target.method_43128(null, rp.x(), rp.y(), rp.z(), class_3417.field_14879, class_3419.field_15248, 0.8F, 1.0F);
		// Start cooldown at the time of return
		evasionCooldownUntil.put(id, serverTick + EVASION_COOLDOWN_TICKS);
	}

    /**
     * Does nothing while linked or cooling down. Otherwise it toggles arming: arming opens a
     * window of ENTANGLEMENT_LINK_TICKS (300), and disarming early still starts the full cooldown.
     */
    public static void toggleEntanglement(class_3222 player) {
		UUID id = player.method_5667();
		int now = serverTick;
		// Already linked: nothing to do
		if (entanglementPartner.get(id) != null) {
			return;
		}
		int cd = entanglementCooldownUntil.getOrDefault(id, 0);
		if (cd > now) return;
		// If already armed, disarm
		int armed = entanglementArmedUntil.getOrDefault(id, 0);
		if (armed > 0) {
			entanglementArmedUntil.remove(id);
			entanglementCooldownUntil.put(id, now + ENTANGLEMENT_COOLDOWN_TICKS);
			player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_26941, class_3419.field_15248, 0.5F, 0.8F);
		} else {
			entanglementArmedUntil.put(id, now + ENTANGLEMENT_LINK_TICKS);
			player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_26940, class_3419.field_15248, 0.5F, 1.2F);
		}
	}

	/**
	 * Steers the player's own ravager from client input, and only while the player rides it.
	 * Inputs are clamped to [-1, 1].
	 */
	public static void applyRavagerControl(class_3222 player, float forward, float sideways, boolean jump, float yaw) {
		Integer eid = riderRavagerEntityId.get(player.method_5667());
		if (eid == null) return;
		class_1297 e = player.method_51469().method_8469(eid);
		if (!(e instanceof class_1584 rav)) return;
		if (!rav.method_5626(player)) return;
		// Sync orientation to player view
		rav.method_36456(yaw);
		try { rav.method_5636(yaw); } catch (Throwable ignored) {}
		rav.method_5847(yaw);
		// requireNonNull throws if the ravager has no movement speed attribute. The value read
		// includes the base set in toggleRider.
		double speed = Objects.requireNonNull(rav.method_5996(class_5134.field_23719)).method_6194();
		float fwd = Math.max(-1.0f, Math.min(1.0f, forward));
		float str = Math.max(-1.0f, Math.min(1.0f, sideways));
		// Input below 0.001 on both axes counts as idle.
		if (Math.abs(fwd) < 0.001f && Math.abs(str) < 0.001f) {
			// Stop horizontal motion when idle, damp vertical motion
			rav.method_18800(0.0, rav.method_18798().field_1351 * 0.6, 0.0);
		} else {
			// More aggressive, responsive movement (still bounded by vanilla physics)
			double speedMul = 2.7;
			double strafeSign = -str; // invert to match expected left/right
			double radians = Math.toRadians(yaw);
			double sin = Math.sin(radians);
			double cos = Math.cos(radians);
			// Rotates the input by yaw, with strafe negated first. Example: with yaw 0, forward 1
			// and speed 0.4, vx = 0 and vz = 0.4 * 2.7 = 1.08 blocks per tick. With yaw 90 this
			// becomes vx ≈ -1.08, vz ≈ 0.
			double vx = (-sin * fwd + cos * strafeSign) * (speed * speedMul);
			double vz = ( cos * fwd + sin * strafeSign) * (speed * speedMul);
			rav.method_18800(vx, rav.method_18798().field_1351, vz);
		}
		rav.field_6007 = true;
		// Basic jump assist when on ground
		if (jump && rav.method_24828()) {
			// Adds 0.6 upward only while on the ground, so holding jump does not stack in the air.
			rav.method_5762(0.0, 0.6, 0.0);
			rav.field_6007 = true;
		}
	}

	/**
	 * Scans every inventory slot. It is only reached while the Ink Echo has not been awarded for
	 * the current key.
	 */
	private static boolean hasWrittenBook(class_3222 player) {
		for (int i = 0; i < player.method_31548().method_5439(); i++) {
			class_1799 s = player.method_31548().method_5438(i);
			if (!s.method_7960() && s.method_31574(class_1802.field_8360)) return true;
		}
		return false;
	}

	/**
	 * Immortality: press to toggle on/off. While active, if a lethal hit is taken, perform a totem-like save.
	 */
	public static void toggleImmortality(class_3222 player) {
		UUID id = player.method_5667();
		int now = serverTick;
		// The cooldown blocks turning on and turning off. Turning off early still starts the full
		// 2400 tick cooldown.
		int cd = immortalityCooldownUntil.getOrDefault(id, 0);
		if (cd > now) return;
		int end = immortalityActiveUntil.getOrDefault(id, 0);
		if (end > now) {
			// Disable now
			immortalityActiveUntil.put(id, 0);
			immortalityCooldownUntil.put(id, now + IMMORTALITY_COOLDOWN_TICKS);
			player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_26941, class_3419.field_15248, 0.4F, 0.8F);
		} else {
			immortalityActiveUntil.put(id, now + IMMORTALITY_DURATION_TICKS);
			player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_43154, class_3419.field_15248, 0.6F, 1.4F);
		}
	}

	/**
	 * Sets health to 1 and applies three effects: 900 ticks at amplifier 1, 100 ticks at amplifier
	 * 1 and 800 ticks at amplifier 0 (45 s, 5 s and 40 s). The caller cancels the hit.
	 */
	private static void performTotemSave(class_3222 player) {
		// Totem-like baseline effects
		player.method_6033(1.0F);
		player.method_6012();
		player.method_6092(new class_1293(class_1294.field_5924, 900, 1));
		player.method_6092(new class_1293(class_1294.field_5898, 100, 1));
		player.method_6092(new class_1293(class_1294.field_5918, 800, 0));
		class_3218 world = player.method_51469();
		world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14931, class_3419.field_15248, 1.0F, 1.0F);
		world.method_65096(class_2398.field_11220, player.method_23317(), player.method_23318() + 0.5, player.method_23321(), 64, 0.6, 0.6, 0.6, 0.2);
	}

	/**
	 * Exchange: swap positions with the player closest to the crosshair.
	 */
	public static void activateExchange(class_3222 player) {
		// The target must be another living player within 24 blocks of the eye and within 10
		// degrees of the look direction. cos 10° ≈ 0.985 is the starting bar, and the best-aligned
		// player wins, not the nearest. Returns without a cooldown when nobody qualifies.
		UUID id = player.method_5667();
		int cd = exchangeCooldownUntil.getOrDefault(id, 0);
		if (cd > serverTick) return;
		// Pick the player closest to the direct line of sight
		class_3218 world = player.method_51469();
		class_243 eye = player.method_33571();
		class_243 dir = player.method_5828(1.0F).method_1029();
		double maxDist = 24.0;
		double cosThresh = Math.cos(Math.toRadians(10.0));
		class_3222 best = null;
		double bestDot = cosThresh;
		for (class_3222 other : world.method_18456()) {
			if (other == player || !other.method_5805()) continue;
			class_243 to = other.method_33571().method_1020(eye);
			double dist = to.method_1033();
			// Very close players are skipped, which avoids normalizing a near-zero vector.
			if (dist < 0.1 || dist > maxDist) continue;
			double dot = dir.method_1026(to.method_1029());
			if (dot > bestDot) { bestDot = dot; best = other; }
		}
		if (best == null) return;

		// Swap worlds and positions (moving between dimensions if needed)
		class_3218 wA = player.method_51469();
		class_3218 wB = best.method_51469();
		// Both positions are read before either teleport, so the second teleport uses A's original
		// spot.
		double ax = player.method_23317(), ay = player.method_23318(), az = player.method_23321();
		float ayaw = player.method_36454(), apitch = player.method_36455();
		double bx = best.method_23317(), by = best.method_23318(), bz = best.method_23321();
		float byaw = best.method_36454(), bpitch = best.method_36455();

		// Dismount to prevent issues
		player.method_5848();
		best.method_5848();

		// Teleport each to the other location, possibly in the other dimension
		player.method_48105(wB, bx, by, bz, Set.of(), byaw, bpitch, true);
		best.method_48105(wA, ax, ay, az, Set.of(), ayaw, apitch, true);

		// FX
		wA.method_65096(class_2398.field_11214, ax, ay + 0.1, az, 24, 0.5, 0.5, 0.5, 0.2);
		wB.method_65096(class_2398.field_11214, bx, by + 0.1, bz, 24, 0.5, 0.5, 0.5, 0.2);
		wA.method_43128(null, ax, ay, az, class_3417.field_14879, class_3419.field_15248, 0.8F, 1.0F);
		wB.method_43128(null, bx, by, bz, class_3417.field_14879, class_3419.field_15248, 0.8F, 1.0F);
		exchangeCooldownUntil.put(id, serverTick + EXCHANGE_COOLDOWN_TICKS);
	}

    /**
     * Nightmares: cast on the other player near the crosshair; spawns two phantoms that attack the selected player until the effect ends.
     */
    public static void activateNightmares(class_3222 player) {
        // Same 24 block, 10 degree selection as Exchange. Entries are keyed by the target, so a
        // second cast on the same target replaces its end tick and adds its phantoms to the list.
        UUID casterId = player.method_5667();
        int now = serverTick;
        int cd = nightmaresCooldownUntil.getOrDefault(casterId, 0);
        if (cd > now) return;
        int active = nightmaresCasterActiveUntil.getOrDefault(casterId, 0);
        if (active > now) return;
        class_3218 world = player.method_51469();
        class_243 eye = player.method_33571();
        class_243 dir = player.method_5828(1.0F).method_1029();
        double maxDist = 24.0;
        double cosThresh = Math.cos(Math.toRadians(10.0));
        class_3222 best = null;
        double bestDot = cosThresh;
        for (class_3222 other : world.method_18456()) {
            if (other == player || !other.method_5805()) continue;
            class_243 to = other.method_33571().method_1020(eye);
            double dist = to.method_1033();
            if (dist < 0.1 || dist > maxDist) continue;
            double dot = dir.method_1026(to.method_1029());
            if (dot > bestDot) { bestDot = dot; best = other; }
        }
        if (best == null) return;

        // Debuff the target for 10s as feedback
        best.method_6092(new class_1293(class_1294.field_5919, NIGHTMARES_DURATION_TICKS, 0));
        world.method_43128(null, best.method_23317(), best.method_23318(), best.method_23321(), class_3417.field_14813, class_3419.field_15248, 0.8F, 0.8F);

        // Spawn two phantoms targeted to the selected player
        ArrayList<Integer> ids = new ArrayList<>(2);
        for (int i = 0; i < 2; i++) {
            class_1593 ph = new class_1593(class_1299.field_6078, world);
            // Offsets fall in [-3, 3) blocks on x and z; the phantoms start 10 blocks above the
            // target.
            double offX = (player.method_59922().method_43058() - 0.5) * 6.0;
            double offZ = (player.method_59922().method_43058() - 0.5) * 6.0;
            ph.method_5808(best.method_23317() + offX, best.method_23318() + 10.0, best.method_23321() + offZ, 0.0F, 0.0F);
            ph.method_5971();
            world.method_8649(ph);
            ph.method_5980(best);
            ids.add(ph.method_5628());
        }
        nightmaresEndByTarget.put(best.method_5667(), now + NIGHTMARES_DURATION_TICKS);
        nightmaresPhantomsByTarget.computeIfAbsent(best.method_5667(), k -> new ArrayList<>()).addAll(ids);
        nightmaresWorldByTarget.put(best.method_5667(), world.method_27983().method_29177());
        // The caster's window runs alongside the target's and drives the caster's cooldown.
        nightmaresCasterActiveUntil.put(casterId, now + NIGHTMARES_DURATION_TICKS);
    }

	/**
	 * Reflection: toggle spawn/remove of an armor stand clone of the caster.
	 */
	public static void toggleReflection(class_3222 player) {
		UUID id = player.method_5667();
		int now = serverTick;
		int cd = reflectionCooldownUntil.getOrDefault(id, 0);
		if (cd > now) return;

		// If clone exists, kill it and start cooldown
		Integer existingId = reflectionCloneEntityId.get(id);
		if (existingId != null) {
			class_1297 e = player.method_51469().method_8469(existingId);
			if (e instanceof class_1531 as && as.method_5805()) {
				as.method_31472();
			}
			// Tracking is cleared even if the clone was already gone. Removal through this toggle
			// starts the cooldown, just as expiry does.
			reflectionCloneEntityId.remove(id);
			reflectionActiveUntil.put(id, 0);
			reflectionCooldownUntil.put(id, now + REFLECTION_COOLDOWN_TICKS);
			return;
		}

		// Spawn clone armor stand at the player and equip with copies of all gear
		class_3218 world = player.method_51469();
		class_1531 as = new class_1531(class_1299.field_6131, world);
		as.method_5808(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), player.method_36455());
		// Armor stand display options and name
		try { as.method_6907(true); } catch (Throwable ignored) {}
		try { as.method_6913(true); } catch (Throwable ignored) {}
		try {
			as.method_5665(class_2561.method_43470("Reflection of " + player.method_5477().getString()));
			as.method_5880(false);
		} catch (Throwable ignored) {}
		// Equip mirrored gear
		for (class_1304 slot : class_1304.values()) {
			class_1799 src = player.method_6118(slot);
			if (!src.method_7960()) {
				class_1799 copy = src.method_7972();
				// Count is set to 1, so the display copy never carries the full stack size.
				copy.method_7939(1);
				as.method_5673(slot, copy);
			}
		}
		// Player head if the player's head slot is empty
		try {
			// Added only when the player wears nothing on the head, so headgear copied above is
			// not replaced.
			if (player.method_6118(class_1304.field_6169).method_7960()) {
				class_1799 head = new class_1799(class_1802.field_8575);
				class_9296 pc = new class_9296(player.method_7334());
				head.method_57379(class_9334.field_49617, pc);
				as.method_5673(class_1304.field_6169, head);
			}
		} catch (Throwable ignored) {}
		world.method_8649(as);
		reflectionCloneEntityId.put(id, as.method_5628());
		// 6000 ticks is 5 minutes at 20 ticks per second.
		reflectionActiveUntil.put(id, now + REFLECTION_DURATION_TICKS);
		world.method_43128(null, as.method_23317(), as.method_23318(), as.method_23321(), class_3417.field_14545, class_3419.field_15248, 0.6F, 1.2F);
	}

	/** Remaining active ticks for echo UI */
	public static int getEchoActiveRemaining(class_3222 player, String id) {
		UUID uid = player.method_5667();
		int now = serverTick;
		return switch (id) {
			case "ink" -> Math.max(0, inkActiveUntil.getOrDefault(uid, 0) - now);
			case "immortality" -> Math.max(0, immortalityActiveUntil.getOrDefault(uid, 0) - now);
            case "nightmares" -> Math.max(0, nightmaresCasterActiveUntil.getOrDefault(uid, 0) - now);
			case "evasion" -> Math.max(0, evasionActiveUntil.getOrDefault(uid, 0) - now);
			// Reports the armed window, not the time left on a formed link.
			case "entanglement" -> Math.max(0, entanglementArmedUntil.getOrDefault(uid, 0) - now);
			case "reflection" -> Math.max(0, reflectionActiveUntil.getOrDefault(uid, 0) - now);
			case "alliance" -> 0;
			default -> 0;
		};
	}

	/** Reset per-world Echo availability so they can be earned again. */
	public static void resetForNewWorld() {
		// Clears tracking only: summoned ravagers, phantoms, clones, allies and thrown TNT stay in
		// the world. serverTick is not reset, so new deadlines still compare against the running
		// counter.
		inkAwarded.clear();
		immortalityAwarded.clear();
		exchangeAwarded.clear();
		earthEchoClaimedWorlds.clear();
		explosivesAwarded.clear();
		explosivesWorldClaimed.clear();
		soulboundAwarded.clear();
		riderAwarded.clear();
		entanglementAwarded.clear();
		evasionAwarded.clear();
		inkActiveUntil.clear();
		inkCooldownUntil.clear();
		immortalityActiveUntil.clear();
		immortalityCooldownUntil.clear();
		exchangeCooldownUntil.clear();
		earthCooldownUntil.clear();
		heldExplosiveEntityId.clear();
		explosivesCooldownUntil.clear();
		riderCooldownUntil.clear();
		riderRavagerEntityId.clear();
        entanglementCooldownUntil.clear();
        entanglementArmedUntil.clear();
        entanglementPartner.clear();
        entanglementLinkEnd.clear();
        entanglementLastHealth.clear();
		entanglementInitiator.clear();
		entanglementMirrorGuard.clear();
		evasionCooldownUntil.clear();
		evasionActiveUntil.clear();
		evasionReturnPoints.clear();
        // Nightmares per-run maps & awarded
        nightmaresAwarded.clear();
        nightmaresCooldownUntil.clear();
        nightmaresCasterActiveUntil.clear();
        nightmaresEndByTarget.clear();
        nightmaresPhantomsByTarget.clear();
        nightmaresWorldByTarget.clear();
		allianceAwarded.clear();
		allianceCooldownUntil.clear();
		allianceArmedUntil.clear();
		alliesByOwner.clear();
		allyOwnerByEntityId.clear();
        reflectionAwarded.clear();
        reflectionCooldownUntil.clear();
        reflectionActiveUntil.clear();
        reflectionCloneEntityId.clear();
	}

	/** Public getter for remaining cooldown ticks for an Echo */
	public static int getEchoCooldownRemaining(class_3222 player, String id) {
		// Unknown ids read as 0, which is the same as ready.
		UUID uid = player.method_5667();
		int now = serverTick;
		return switch (id) {
			case "ink" -> Math.max(0, inkCooldownUntil.getOrDefault(uid, 0) - now);
			case "earth" -> Math.max(0, earthCooldownUntil.getOrDefault(uid, 0) - now);
			case "explosives" -> Math.max(0, explosivesCooldownUntil.getOrDefault(uid, 0) - now);
			case "rider" -> Math.max(0, riderCooldownUntil.getOrDefault(uid, 0) - now);
			case "evasion" -> Math.max(0, evasionCooldownUntil.getOrDefault(uid, 0) - now);
			case "entanglement" -> Math.max(0, entanglementCooldownUntil.getOrDefault(uid, 0) - now);
			case "immortality" -> Math.max(0, immortalityCooldownUntil.getOrDefault(uid, 0) - now);
			case "exchange" -> Math.max(0, exchangeCooldownUntil.getOrDefault(uid, 0) - now);
            case "nightmares" -> Math.max(0, nightmaresCooldownUntil.getOrDefault(uid, 0) - now);
			case "alliance" -> Math.max(0, allianceCooldownUntil.getOrDefault(uid, 0) - now);
			case "reflection" -> Math.max(0, reflectionCooldownUntil.getOrDefault(uid, 0) - now);
			default -> 0;
		};
	}

	/**
	 * Declared down here but used from registerEvents and tickServer. Static fields are
	 * initialized before any of those run.
	 */
	private static final Map<UUID, Integer> allianceArmedUntil = new HashMap<>();
	public static void armAlliance(class_3222 player) {
		int cd = allianceCooldownUntil.getOrDefault(player.method_5667(), 0);
		if (cd > serverTick) return;
		// Re-arming while already armed restarts the 200 tick window.
		allianceArmedUntil.put(player.method_5667(), serverTick + 200); // 10s to click a mob
		player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_17752, class_3419.field_15248, 0.5F, 1.4F);
	}

	/**
	 * A mob counts as taken when vanilla taming reports an owner, when it is someone's summoned
	 * ravager, or when it is already an ally.
	 */
	private static boolean hasOwner(class_1297 e) {
		// Vanilla tamed mobs
		if (e instanceof class_1321 tam) {
			try {
				class_1297 owner = tam.method_35057();
				return owner != null;
			} catch (Throwable ig) {
				// If the owner can't be read, consider it owned to avoid taming
				return true;
			}
		}
		// Owned by Echoes (Rider or allies we set)
		for (Map.Entry<UUID, Integer> entry : riderRavagerEntityId.entrySet()) {
			if (entry.getValue() == e.method_5628()) return true;
		}
		if (allyOwnerByEntityId.containsKey(e.method_5628())) return true;
		return false;
	}

	private static boolean tryAllyEntity(class_3222 player, class_1297 entity) {
		// Only class_1308 entities can become allies. Anything else fails, and the caller then
		// starts the cooldown.
		if (entity instanceof class_1308 mob) {
			if (hasOwner(entity)) return false; // don't steal mobs owned by others
			allyOwnerByEntityId.put(mob.method_5628(), player.method_5667());
			// Both indexes are updated together; the death handler removes from both.
			alliesByOwner.computeIfAbsent(player.method_5667(), k -> new HashSet<>()).add(mob.method_5628());
			// Mark the ally and keep it from despawning
			try { mob.method_5834(true); } catch (Throwable ignored) {}
			try { mob.method_5971(); } catch (Throwable ignored) {}
			// Slight particle feedback
			class_3218 w = player.method_51469();
			w.method_65096(class_2398.field_11201, mob.method_23317(), mob.method_23318() + mob.method_17682() * 0.8, mob.method_23321(), 6, 0.5, 0.5, 0.5, 0.1);
			w.method_43128(null, mob.method_23317(), mob.method_23318(), mob.method_23321(), class_3417.field_14815, class_3419.field_15248, 0.8F, 1.2F);
			allianceCooldownUntil.put(player.method_5667(), serverTick + ALLIANCE_COOLDOWN_TICKS);
			return true;
		}
		return false;
	}
}
