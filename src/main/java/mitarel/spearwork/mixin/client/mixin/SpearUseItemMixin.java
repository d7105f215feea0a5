/*
 * Reroutes right-click so a main-hand spear and an off-hand blocking item work together, and stops
 * a raised main-hand blocking item from being used again while an off-hand spear is not charging.
 * The head hook runs first and may cancel startUseItem outright, or on a crosshair miss use the
 * off hand directly. When vanilla continues, the useItem redirect sends the main-hand call to the
 * off hand, under the same cooldown and in-use checks, and answers PASS for the off-hand call.
 */
package mitarel.spearwork.mixin.client.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import mitarel.spearwork.SpearworkPlayer;

@Mixin(Minecraft.class)
public class SpearUseItemMixin {

    private static final TagKey<Item> SPEARS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("spearwork", "spears"));

    @Shadow private MultiPlayerGameMode gameMode;
    @Shadow public LocalPlayer player;
    @Shadow private int rightClickDelay;

    @Inject(method = "startUseItem", at = @At("HEAD"), cancellable = true)
    private void suppressSpearOnShieldHold(CallbackInfo ci) {
        if (player == null) return;
        if (gameMode == null) return;

        // This case covers a blocking item in the main hand with a spear in the off hand. While
        // that hand is in use and no spear charge runs, the click is dropped; otherwise vanilla
        // continues. The return keeps this setup away from the spear-main-hand logic below.
        if (player.getMainHandItem().has(DataComponents.BLOCKS_ATTACKS) && player.getOffhandItem().is(SPEARS)) {

            boolean charging = player instanceof SpearworkPlayer sp && sp.spearwork$isChargingOffhandSpear();
            if (!charging && player.isUsingItem() && player.getUsedItemHand() == InteractionHand.MAIN_HAND) {
                ci.cancel();
            }
            return;
        }

        if (!player.getMainHandItem().is(SPEARS)) return;

        // The off hand must hold a blocking item, otherwise vanilla handles the click.
        if (player.getOffhandItem().get(DataComponents.BLOCKS_ATTACKS) == null) return;

        Minecraft mc = (Minecraft) (Object) this;

        HitResult hit = mc.hitResult;

        // An entity or block under the crosshair leaves the click to vanilla, whose useItem call
        // the redirect below reroutes. A miss or a null hit uses the off hand directly.
        if (hit != null) {
            if (hit.getType() == HitResult.Type.ENTITY) {
                return;
            }
            if (hit.getType() == HitResult.Type.BLOCK) {
                return;
            }
        }

        ItemStack offHand = player.getOffhandItem();
        // Both branches cancel, so on a miss vanilla never uses the main-hand spear, and on
        // cooldown or mid-use the click does nothing.
        if (!player.getCooldowns().isOnCooldown(offHand) && !player.isUsingItem()) {
            InteractionResult result = gameMode.useItem(player, InteractionHand.OFF_HAND);
            // The arm swing plays here only when the result asks for a client-side swing.
            if (result instanceof InteractionResult.Success success && success.swingSource() == InteractionResult.SwingSource.CLIENT) {
                player.swing(InteractionHand.OFF_HAND);
            }
            ci.cancel();
        } else {
            ci.cancel();
        }
    }

    @Redirect(method = "startUseItem", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/multiplayer/MultiPlayerGameMode;useItem(Lnet/minecraft/world/entity/player/Player;Lnet/minecraft/world/InteractionHand;)Lnet/minecraft/world/InteractionResult;"))
    private InteractionResult redirectItemUseToShield(MultiPlayerGameMode instance, Player user, InteractionHand hand) {
        if (player != null && player.getMainHandItem().is(SPEARS)) {
            ItemStack offHand = player.getOffhandItem();

            if (offHand.get(DataComponents.BLOCKS_ATTACKS) == null) {
                return instance.useItem(user, hand);
            }

            // A main-hand call goes to the off hand when it is off cooldown and nothing is in use.
            // The off-hand call answers PASS because the off hand was already tried through the
            // main-hand call.
            if (hand == InteractionHand.MAIN_HAND) {
                if (!player.getCooldowns().isOnCooldown(offHand) && !player.isUsingItem()) {
                    return instance.useItem(user, InteractionHand.OFF_HAND);
                }
                return InteractionResult.PASS;
            }
            return InteractionResult.PASS;
        }
        return instance.useItem(user, hand);
    }
}
