package mitarel.spearwork.mixin;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import mitarel.spearwork.mixin.accessor.AbstractArrowAccessor;

@Mixin(AbstractArrow.class)
public class TridentOffhandPickupMixin {
    private static final TagKey<Item> SPEARS = TagKey.create(
            Registries.ITEM, Identifier.fromNamespaceAndPath("spearwork", "spears"));

    /**
     * Places a picked-up spear projectile into the offhand slot instead of the inventory.
     *
     * <p>The vanilla pickup is cancelled when the projectile's pickup item is in the spear
     * tag, the projectile's pickup status is ALLOWED, the player's main hand carries
     * BLOCKS_ATTACKS and the offhand slot is empty. The
     * pickup item is taken from the projectile itself. All other cases pass through to
     * vanilla.
     */
    @Inject(method = "tryPickup", at = @At("HEAD"), cancellable = true)
    private void spearwork$routeTridentToOffhand(Player player, CallbackInfoReturnable<Boolean> cir) {
        AbstractArrow self = (AbstractArrow) (Object) this;
        // The stack is read through the accessor invoker, and this same stack is what goes into
        // the offhand.
        ItemStack pickupItem = ((AbstractArrowAccessor) self).invokeGetPickupItem();
        if (!pickupItem.is(SPEARS)) {
            return;
        }
        // CREATIVE_ONLY and DISALLOWED projectiles keep vanilla handling.
        if (self.pickup != AbstractArrow.Pickup.ALLOWED) {
            return;
        }
        // This matches the main-hand condition in ShieldBlockingMixin.
        if (!player.getMainHandItem().has(DataComponents.BLOCKS_ATTACKS)) {
            return;
        }
        // Only an empty offhand is filled, so setItemSlot never replaces an item already held.
        if (!player.getOffhandItem().isEmpty()) {
            return;
        }
        player.setItemSlot(EquipmentSlot.OFFHAND, pickupItem);
        // Returning true at HEAD skips the vanilla inventory insert and tells the caller the
        // pickup succeeded.
        cir.setReturnValue(true);
    }
}
