package mitarel.spearwork.mixin.client.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import mitarel.spearwork.SpearworkPlayer;

/**
 * Plays the spear hit sound locally when the local player deals kinetic damage
 * while charging an offhand spear with a shield in the main hand.
 *
 * The sound is played at the player's own position, without any network traffic.
 */
@Mixin(LivingEntity.class)
public class OffhandSpearHitSoundMixin {

    private static final TagKey<Item> SPEARS =
            TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("spearwork", "spears"));

    private static final TagKey<DamageType> KINETIC_DAMAGE =
            TagKey.create(Registries.DAMAGE_TYPE, Identifier.fromNamespaceAndPath("c", "kinetic_weapon"));

    /**
     * Each guard below narrows this to kinetic hits dealt by the local player during an offhand
     * charge.
     */
    @Inject(method = "handleDamageEvent", at = @At("HEAD"))
    private void spearwork$playLocalHitSound(DamageSource damageSource, CallbackInfo ci) {
        LivingEntity target = (LivingEntity)(Object)this;
        if (!target.level().isClientSide()) return;
        if (!damageSource.is(KINETIC_DAMAGE)) return;

        LocalPlayer localPlayer = Minecraft.getInstance().player;
        if (localPlayer == null) return;
        // Only damage credited to the local player plays the sound. Hits by other entities stay
        // silent.
        if (damageSource.getEntity() != localPlayer) return;

        ItemStack main = localPlayer.getMainHandItem();
        ItemStack off  = localPlayer.getOffhandItem();
        if (!main.has(DataComponents.BLOCKS_ATTACKS)) return;
        // Same setup the charge keybinds require: a blocking item in the main hand and a tagged
        // spear in the offhand.
        if (off.isEmpty() || !off.is(SPEARS)) return;
        if (!(localPlayer instanceof SpearworkPlayer sp)) return;
        if (!sp.spearwork$isChargingOffhandSpear()) return;

        // Play the hit sound at the player's position — no network cost
        localPlayer.level().playLocalSound(
                localPlayer.getX(), localPlayer.getY(), localPlayer.getZ(),
                SoundEvents.SPEAR_HIT.value(),
                localPlayer.getSoundSource(),
                1.0f, 1.0f, false);
    }
}
