/*
 * Adds four synced values to every player and implements SpearworkPlayer as plain reads and writes
 * of them. Entity data set on the server is sent to clients tracking that player. This lets client
 * code, such as the keybind and use-item handlers, read the server's charge state through these
 * getters.
 */
package mitarel.spearwork.mixin;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import mitarel.spearwork.SpearworkPlayer;

/**
 * Synchronises offhand spear charge state and recoil animation to all clients via SynchedEntityData.
 *
 * <ul>
 *   <li>{@link SpearworkPlayer#spearwork$isChargingOffhandSpear()} — set true in startUsingItem, cleared in release.</li>
 *   <li>{@link SpearworkPlayer#spearwork$getOffhandChargeAnimTicks()} — increments every tick while charging,
 *       resets to 0 on both start and release.</li>
 *   <li>{@link SpearworkPlayer#spearwork$getRecoilTicks()} — set to 15 on confirmed kinetic hit, decrements
 *       server-side each tick while an offhand charge is tracked.</li>
 * </ul>
 */
@Mixin(Player.class)
public class PlayerDualUseSyncMixin implements SpearworkPlayer {
    /**
     * defineId against Player.class takes the next free data slot after Player's own. The four ids
     * are assigned in declaration order when the class loads.
     */
    @Unique
    private static final EntityDataAccessor<Boolean> CHARGING_OFFHAND_SPEAR =
            SynchedEntityData.defineId(Player.class, EntityDataSerializers.BOOLEAN);
    @Unique
    private static final EntityDataAccessor<Boolean> SHIELD_BLOCKING =
            SynchedEntityData.defineId(Player.class, EntityDataSerializers.BOOLEAN);
    @Unique
    private static final EntityDataAccessor<Integer> OFFHAND_CHARGE_ANIM_TICKS =
            SynchedEntityData.defineId(Player.class, EntityDataSerializers.INT);
    @Unique
    private static final EntityDataAccessor<Integer> RECOIL_TICKS =
            SynchedEntityData.defineId(Player.class, EntityDataSerializers.INT);

    /**
     * Runs at TAIL, after vanilla has defined its values, and gives each accessor a default.
     * Reading or writing an accessor that was never defined fails, so this must run for every
     * player.
     */
    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void defineSpearworkData(SynchedEntityData.Builder builder, CallbackInfo ci) {
        // Defaults are: not charging, not blocking, and both tick counters at 0.
        builder.define(CHARGING_OFFHAND_SPEAR, false);
        builder.define(SHIELD_BLOCKING, false);
        builder.define(OFFHAND_CHARGE_ANIM_TICKS, 0);
        builder.define(RECOIL_TICKS, 0);
    }

    // --- SpearworkPlayer implementation ---

    @Override
    public boolean spearwork$isChargingOffhandSpear() {
        // On a client this is the last value received from the server, or false before any update.
        return ((Player) (Object) this).getEntityData().get(CHARGING_OFFHAND_SPEAR);
    }

    /**
     * A write on the server is sent to clients; a write on a client changes only its local copy.
     */
    @Override
    public void spearwork$setChargingOffhandSpear(boolean value) {
        ((Player) (Object) this).getEntityData().set(CHARGING_OFFHAND_SPEAR, value);
    }

    /**
     * Reads the shield-blocking flag, which stays false until a setter changes it.
     */
    @Override
    public boolean spearwork$isShieldBlocking() {
        return ((Player) (Object) this).getEntityData().get(SHIELD_BLOCKING);
    }

    @Override
    public void spearwork$setShieldBlocking(boolean value) {
        ((Player) (Object) this).getEntityData().set(SHIELD_BLOCKING, value);
    }

    /**
     * Set to 0 when a charge starts or ends, and raised by one per server tick in between.
     */
    @Override
    public int spearwork$getOffhandChargeAnimTicks() {
        return ((Player) (Object) this).getEntityData().get(OFFHAND_CHARGE_ANIM_TICKS);
    }

    @Override
    public void spearwork$setOffhandChargeAnimTicks(int ticks) {
        ((Player) (Object) this).getEntityData().set(OFFHAND_CHARGE_ANIM_TICKS, ticks);
    }

    @Override
    public int spearwork$getRecoilTicks() {
        return ((Player) (Object) this).getEntityData().get(RECOIL_TICKS);
    }

    /**
     * Stores the value as given, with no clamping; the tick handler lowers it only while it is
     * above 0.
     */
    @Override
    public void spearwork$setRecoilTicks(int ticks) {
        ((Player) (Object) this).getEntityData().set(RECOIL_TICKS, ticks);
    }
}
