package mitarel.spearwork.mixin;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import mitarel.spearwork.SpearworkPlayer;

@Mixin(LivingEntity.class)
public class ShieldBlockingMixin {
    /**
     * This tag id must match the one in TridentOffhandPickupMixin, or the two spear checks would
     * disagree about which items count.
     */
    private static final TagKey<Item> SPEARS = TagKey.create(
            Registries.ITEM, Identifier.fromNamespaceAndPath("spearwork", "spears"));

    /**
     * Overrides the blocking-item resolution so that a player charging an offhand spear
     * while shield blocking is treated as blocking with the main-hand shield.
     *
     * <p>The override fires only if the entity is a {@link Player} charging the offhand
     * spear, the player is shield blocking (tracked by {@code SHIELD_BLOCKING} entity data),
     * the main hand carries BLOCKS_ATTACKS and the offhand item is in the spear tag.
     * Otherwise vanilla resolution proceeds normally.
     */
    @Inject(method = "getItemBlockingWith", at = @At("HEAD"), cancellable = true)
    private void injectShieldBlockingWithSpear(CallbackInfoReturnable<ItemStack> cir) {
        // The mixin class is not a LivingEntity at compile time, so the cast has to go through
        // Object.
        LivingEntity self = (LivingEntity) (Object) this;
        if (!(self instanceof Player player)) {
            return;
        }

        // Players without the SpearworkPlayer interface keep vanilla resolution.
        if (!(player instanceof SpearworkPlayer spearworkPlayer)) {
            return;
        }
        if (!spearworkPlayer.spearwork$isChargingOffhandSpear()) {
            return;
        }
        if (!spearworkPlayer.spearwork$isShieldBlocking()) {
            return;
        }

        ItemStack mainHand = player.getMainHandItem();
        if (!mainHand.has(DataComponents.BLOCKS_ATTACKS)) {
            return;
        }
        if (!player.getOffhandItem().is(SPEARS)) {
            return;
        }

        // Setting a return value at HEAD cancels the method, so the main-hand stack is returned
        // without running the vanilla lookup.
        cir.setReturnValue(mainHand);
    }
}
