// Stand-in for Minecraft's RegistryByteBuf (host): the bytes a payload is written to and read from.
package net.minecraft;

import java.nio.ByteBuffer;

public class class_9129 {
    public final ByteBuffer bytes = ByteBuffer.allocate(1 << 16);
}
