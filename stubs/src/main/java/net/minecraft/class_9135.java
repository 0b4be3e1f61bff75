// Stand-in for Minecraft's PacketCodecs (host): the primitive codecs the mod names.
package net.minecraft;

import java.nio.charset.StandardCharsets;

public final class class_9135 {
    public static final class_9139<class_9129, Byte> field_48548 = class_9139.of((b, v) -> b.bytes.put(v), b -> b.bytes.get());
    public static final class_9139<class_9129, Boolean> field_48547 = class_9139.of((b, v) -> b.bytes.put((byte) (v ? 1 : 0)), b -> b.bytes.get() != 0);
    public static final class_9139<class_9129, Integer> field_48550 = class_9139.of((b, v) -> b.bytes.putInt(v), b -> b.bytes.getInt());
    public static final class_9139<class_9129, Float> field_48552 = class_9139.of((b, v) -> b.bytes.putFloat(v), b -> b.bytes.getFloat());
    /**
     * The length prefix is a four-byte int with no cap, unlike Minecraft's var-int prefix and
     * maximum length.
     */
    public static final class_9139<class_9129, String> field_48554 = class_9139.of((b, v) -> {
        byte[] utf8 = v.getBytes(StandardCharsets.UTF_8);
        b.bytes.putInt(utf8.length).put(utf8);
    }, b -> {
        byte[] utf8 = new byte[b.bytes.getInt()];
        b.bytes.get(utf8);
        return new String(utf8, StandardCharsets.UTF_8);
    });
}
