/*
 * On the server, gives feedback when a player charging an offhand spear damages a living entity: a
 * spear-hit sound, an offhand swing and a recoil counter. It runs at the head of actuallyHurt,
 * before the damage is applied. It acts only when the attacker's hands show the shield-and-spear
 * layout or the same pair swapped.
 */
package mitarel.spearwork.mixin;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import mitarel.spearwork.SpearworkPlayer;

/**
 * Fires spear-hit sound, swings the attacker's offhand and starts recoil on kinetic hits.
 */
@Mixin(LivingEntity.class)
public class KineticHitFeedbackMixin {
    private static final TagKey<Item> SPEARS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("spearwork", "spears"));

    @Inject(method = "actuallyHurt", at = @At("HEAD"))
    private void spearwork$onConfirmedKineticHit(ServerLevel serverLevel, DamageSource damageSource, float damageAmount, CallbackInfo ci) {
        // Only damage whose responsible entity is a server player is considered.
        if (!(damageSource.getEntity() instanceof ServerPlayer attacker)) return;

        // The synced charging flag is the gate, so a spear hit without an active offhand charge
        // gets no feedback.
        if (!(attacker instanceof SpearworkPlayer sp) || !sp.spearwork$isChargingOffhandSpear()) return;

        // Offhand kinetic charge with shield in mainhand: accept both the visible layout and the swapped one.
        //   Swapped:  mainhand=spear(kinetic), offhand=shield
        //   Visible:  mainhand=shield,         offhand=spear
        final ItemStack main = attacker.getMainHandItem();
        final ItemStack off = attacker.getOffhandItem();
        final boolean visibleOffhandChargeLayout = main.has(DataComponents.BLOCKS_ATTACKS)
                && off.is(SPEARS)
                && off.has(DataComponents.KINETIC_WEAPON);
        final boolean damageCalculationSwapLayout = main.is(SPEARS)
                && main.has(DataComponents.KINETIC_WEAPON)
                && off.has(DataComponents.BLOCKS_ATTACKS);
        // Both layouts need a spear-tagged item with the kinetic component in one hand and a
        // blocking item in the other. With neither, the hit passes untouched.
        if (!visibleOffhandChargeLayout && !damageCalculationSwapLayout) return;

        attacker.level().playSound(null, attacker.getX(), attacker.getY(), attacker.getZ(), SoundEvents.SPEAR_HIT, SoundSource.PLAYERS, 1.0F, 1.0F);
        attacker.swing(InteractionHand.OFF_HAND, true);
        // Recoil starts at 15 ticks. DualUseItemMixin lowers it by one each server tick only while
        // a charge is tracked, so it stops falling once the charge ends.
        sp.spearwork$setRecoilTicks(15);
    }
}
