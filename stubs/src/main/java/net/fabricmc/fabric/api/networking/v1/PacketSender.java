// Stand-in for Fabric API's PacketSender (host); the mod sends through ServerPlayNetworking.
package net.fabricmc.fabric.api.networking.v1;

public final class PacketSender {}
