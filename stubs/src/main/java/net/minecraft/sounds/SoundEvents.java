// Minecraft stand-in (see README): the sounds this mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final Holder<SoundEvent> SPEAR_USE = register("item.spear.use");
    public static final Holder<SoundEvent> SPEAR_HIT = register("item.spear.hit");
    public static final Holder<SoundEvent> SPEAR_ATTACK = register("item.spear.attack");

    private SoundEvents() {
    }

    private static Holder<SoundEvent> register(String name) {
        return Holder.direct(new SoundEvent(Identifier.withDefaultNamespace(name)));
    }
}
