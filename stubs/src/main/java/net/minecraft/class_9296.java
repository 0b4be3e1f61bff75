// Stand-in for Minecraft's ProfileComponent (host).
package net.minecraft;

import com.mojang.authlib.GameProfile;

public record class_9296(GameProfile profile) {}
