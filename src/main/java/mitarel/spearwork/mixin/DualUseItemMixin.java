/*
 * Tracks on the server a charge of an offhand kinetic weapon held beside a mainhand blocking item,
 * separate from the entity's regular item use. Starting use in that layout is intercepted, and the
 * offhand stack and a countdown are stored. Each server tick feeds the countdown to onUseTick.
 * When it reaches zero, or when finishOffhandKineticRelease is called, releaseUsing fires and the
 * state is cleared. The synced charging flag and animation counter are kept in step, and recoil
 * ticks count down while a charge is tracked.
 */
package mitarel.spearwork.mixin;

import net.minecraft.core.component.DataComponents;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import mitarel.spearwork.OffhandChargeEntity;
import mitarel.spearwork.SpearworkPlayer;

@Mixin(LivingEntity.class)
public abstract class DualUseItemMixin implements OffhandChargeEntity {
    /**
     * EMPTY means no charge is tracked; the tick and release methods check this first.
     */
    @Unique private ItemStack spearwork$secondaryUseItem = ItemStack.EMPTY;
    /**
     * Ticks left in the charge, starting at the stack's use duration.
     */
    @Unique private int spearwork$secondaryUseItemRemaining = 0;

    @Shadow public abstract ItemStack getItemInHand(InteractionHand hand);

    /** Use starts in the offhand, which holds a kinetic weapon, while the mainhand holds a shield. */
    @Unique
    private boolean spearwork$isOffhandKineticWithShieldMain(InteractionHand hand) {
        // A mainhand start is never intercepted.
        if (hand != InteractionHand.OFF_HAND) return false;
        ItemStack offStack = getItemInHand(InteractionHand.OFF_HAND);
        if (offStack.isEmpty() || !offStack.has(DataComponents.KINETIC_WEAPON)) return false;
        return getItemInHand(InteractionHand.MAIN_HAND).has(DataComponents.BLOCKS_ATTACKS);
    }

    /**
     * Instead of the regular item use, tracks the offhand kinetic weapon beside a mainhand shield on the
     * server. The offhand stack is ticked here and {@code releaseUsing} fires when its timer runs out.
     */
    @Inject(method = "startUsingItem", at = @At("HEAD"), cancellable = true)
    private void spearwork$trackOffhandKineticBesideShield(InteractionHand hand, CallbackInfo ci) {
        LivingEntity self = (LivingEntity) (Object) this;
        // The client runs vanilla startUsingItem unchanged; only the server tracks this charge.
        if (self.level().isClientSide() || !spearwork$isOffhandKineticWithShieldMain(hand)) return;

        ItemStack offStack = getItemInHand(InteractionHand.OFF_HAND);
        spearwork$secondaryUseItem = offStack;
        spearwork$secondaryUseItemRemaining = offStack.getUseDuration(self);
        if (self instanceof SpearworkPlayer sp) {
            sp.spearwork$setChargingOffhandSpear(true);
            sp.spearwork$setOffhandChargeAnimTicks(0);
        }
        self.level().playSound(null, self.getX(), self.getY(), self.getZ(), SoundEvents.SPEAR_USE, SoundSource.PLAYERS, 1.0F, 1.0F);
        // Skipping vanilla startUsingItem keeps the offhand stack out of the entity's regular use
        // slot, so a shield use there is not replaced.
        ci.cancel();
    }

    @Inject(method = "tick", at = @At("HEAD"))
    private void spearwork$tickSecondaryUseItem(CallbackInfo ci) {
        LivingEntity self = (LivingEntity) (Object) this;
        if (self.level().isClientSide() || spearwork$secondaryUseItem.isEmpty()) return;

        // isSameItem compares item type only, so swapping to another stack of the same item keeps
        // the charge. A different item or an empty hand ends it without releaseUsing.
        if (!ItemStack.isSameItem(getItemInHand(InteractionHand.OFF_HAND), spearwork$secondaryUseItem)) {
            spearwork$stopSecondaryUseItem(self);
            return;
        }
        // Follows the stack now in hand, so onUseTick and releaseUsing act on it.
        spearwork$secondaryUseItem = getItemInHand(InteractionHand.OFF_HAND);
        if (self instanceof SpearworkPlayer sp) {
            sp.spearwork$setOffhandChargeAnimTicks(sp.spearwork$getOffhandChargeAnimTicks() + 1);
        }
        // onUseTick runs before the decrement. With a duration of 20 it receives 20, 19, and so on
        // down to 1; after that last call the count is 0 and the release fires with 0.
        spearwork$secondaryUseItem.onUseTick(self.level(), self, spearwork$secondaryUseItemRemaining);
        spearwork$secondaryUseItemRemaining--;
        if (spearwork$secondaryUseItemRemaining <= 0) {
            // A duration of 0 still runs onUseTick once with 0, then releases with max(0, -1) = 0.
            spearwork$applyOffhandKineticRelease(self);
        }
        // Recoil also counts down on the tick the charge ends, but not on later ticks, because of
        // the early return above.
        if (self instanceof SpearworkPlayer sp && sp.spearwork$getRecoilTicks() > 0) {
            sp.spearwork$setRecoilTicks(sp.spearwork$getRecoilTicks() - 1);
        }
    }

    /**
     * Ends the charge early, passing releaseUsing the ticks still left; calls on the client do
     * nothing.
     */
    @Override
    public void spearwork$finishOffhandKineticRelease() {
        LivingEntity self = (LivingEntity) (Object) this;
        if (self.level().isClientSide()) return;
        spearwork$applyOffhandKineticRelease(self);
    }

    @Unique
    private void spearwork$applyOffhandKineticRelease(LivingEntity self) {
        if (spearwork$secondaryUseItem.isEmpty()) return;
        ItemStack current = getItemInHand(InteractionHand.OFF_HAND);
        // releaseUsing runs only if the offhand still holds the same item type; otherwise the
        // tracked state is just cleared.
        if (!current.isEmpty() && ItemStack.isSameItem(current, spearwork$secondaryUseItem)) {
            spearwork$secondaryUseItem.releaseUsing(self.level(), self, Math.max(0, spearwork$secondaryUseItemRemaining));
        }
        spearwork$stopSecondaryUseItem(self);
    }

    @Unique
    private void spearwork$stopSecondaryUseItem(LivingEntity self) {
        spearwork$secondaryUseItem = ItemStack.EMPTY;
        spearwork$secondaryUseItemRemaining = 0;
        // Resetting the synced flag and counter lets clients see the charge end.
        if (self instanceof SpearworkPlayer sp) {
            sp.spearwork$setChargingOffhandSpear(false);
            sp.spearwork$setOffhandChargeAnimTicks(0);
        }
    }
}
