/*
 * Registers three serverbound payload types with their codecs and installs one receiver for each.
 * Each receiver captures the player and defers its work to the server thread through execute.
 * Shield requests are honoured only while either hand holds an item with the blocks-attacks
 * component. Offhand charge and release requests also require a blocking main hand and an offhand
 * stack tagged spearwork:spears that carries the kinetic-weapon component.
 */
package mitarel.spearwork.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import mitarel.spearwork.OffhandChargeEntity;
import mitarel.spearwork.SpearworkPlayer;

/**
 * Registers the serverbound networking for shield blocking and offhand spear charging.
 */
public class ShieldBlockingHandler {
    /**
     * Offhand stacks must be in this tag for charge or release to proceed.
     */
    private static final TagKey<Item> SPEARS = TagKey.create(
            Registries.ITEM,
            Identifier.fromNamespaceAndPath("spearwork", "spears")
    );

    /**
     * Payload types are registered before their receivers, so each incoming payload has a codec to
     * decode it.
     */
    public static void register() {
        PayloadTypeRegistry.serverboundPlay().register(ServerboundShieldBlockPacket.TYPE, ServerboundShieldBlockPacket.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ServerboundOffhandWeaponChargePacket.TYPE, ServerboundOffhandWeaponChargePacket.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ServerboundOffhandWeaponReleasePacket.TYPE, ServerboundOffhandWeaponReleasePacket.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(ServerboundShieldBlockPacket.TYPE, (packet, context) -> {
            ServerPlayer player = context.player();
            // The receiver callback does not run on the server thread, so the player state change
            // is queued onto it.
            context.server().execute(() -> {
                if (player instanceof SpearworkPlayer sp) {
                    // A false request always clears blocking, while a true one sticks only if a
                    // blocking item is held. For example, blocking=true with both hands empty
                    // stores false.
                    boolean blocking = packet.blocking() && holdsBlockingItem(player);
                    sp.spearwork$setShieldBlocking(blocking);
                }
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(ServerboundOffhandWeaponChargePacket.TYPE, (packet, context) -> {
            ServerPlayer player = context.player();
            context.server().execute(() -> applyOffhandChargeRequest(player));
        });

        ServerPlayNetworking.registerGlobalReceiver(ServerboundOffhandWeaponReleasePacket.TYPE, (packet, context) -> {
            ServerPlayer player = context.player();
            context.server().execute(() -> applyOffhandWeaponRelease(player));
        });
    }

    /**
     * Either hand qualifies, so an offhand shield counts the same as one in the main hand.
     */
    private static boolean holdsBlockingItem(ServerPlayer player) {
        return player.getMainHandItem().has(DataComponents.BLOCKS_ATTACKS)
                || player.getOffhandItem().has(DataComponents.BLOCKS_ATTACKS);
    }

    private static void applyOffhandWeaponRelease(ServerPlayer player) {
        ItemStack main = player.getMainHandItem();
        ItemStack off = player.getOffhandItem();
        // Unlike shield blocking, only the main hand counts as the blocker here. A mismatched
        // loadout drops the request without any response.
        if (!main.has(DataComponents.BLOCKS_ATTACKS) || !off.is(SPEARS) || !off.has(DataComponents.KINETIC_WEAPON)) {
            return;
        }
        ((OffhandChargeEntity) player).spearwork$finishOffhandKineticRelease();
    }

    private static void applyOffhandChargeRequest(ServerPlayer player) {
        if (!(player instanceof SpearworkPlayer sp)) {
            return;
        }
        // Repeated requests during an active charge are ignored, so item use is not restarted.
        if (sp.spearwork$isChargingOffhandSpear()) {
            return;
        }
        ItemStack main = player.getMainHandItem();
        ItemStack off = player.getOffhandItem();
        if (!main.has(DataComponents.BLOCKS_ATTACKS) || !off.is(SPEARS) || !off.has(DataComponents.KINETIC_WEAPON)) {
            return;
        }
        // The check uses the offhand spear's item cooldown, so a spear on cooldown cannot begin
        // charging.
        if (player.getCooldowns().isOnCooldown(off)) {
            return;
        }
        // Begins using the offhand item, which starts the spear charge on the server.
        player.startUsingItem(InteractionHand.OFF_HAND);
    }
}
