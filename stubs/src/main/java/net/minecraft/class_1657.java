// Stand-in for Minecraft's PlayerEntity (host): a profile, an inventory whose slot 0 is the main hand.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661(this);

    public class_1657(class_1937 world, GameProfile profile) {
        super(class_1299.PLAYER, world);
        this.profile = profile;
        this.uuid = profile.getId();
        method_5996(class_5134.field_23721).method_6192(1.0);
    }

    public GameProfile method_7334() { return profile; }
    public class_1661 method_31548() { return inventory; }

    @Override
    public class_2561 method_5477() { return class_2561.method_43470(profile.getName()); }

    /**
     * Fixed at 1.62 for every pose; Minecraft lowers the eyes when sneaking or swimming.
     */
    @Override
    protected float eyeHeight() { return 1.62F; }

    public class_1799 method_5998(class_1268 hand) {
        return method_6118(hand == class_1268.MAIN_HAND ? class_1304.MAINHAND : class_1304.OFFHAND);
    }

    @Override
    public class_1799 method_6118(class_1304 slot) {
        return slot == class_1304.MAINHAND ? inventory.method_5438(0) : super.method_6118(slot);
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {
        if (slot == class_1304.MAINHAND) inventory.method_5447(0, stack); else super.method_5673(slot, stack);
    }

    /**
     * Spawns the item with no throw velocity or pickup delay, unlike Minecraft.
     */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960()) return null;
        class_1542 item = new class_1542(method_37908(), method_23317(), method_23320() - 0.3, method_23321(), stack);
        method_37908().method_8649(item);
        return item;
    }
}
