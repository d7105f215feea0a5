/*
 * Defines an empty serverbound payload whose arrival alone asks the server to start offhand spear
 * charging. Since it has no fields, the one shared INSTANCE stands for every packet.
 */
package mitarel.spearwork.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Requests offhand spear charging while the main hand holds a blocking item.
 */
public record ServerboundOffhandWeaponChargePacket() implements CustomPacketPayload {
    public static final ServerboundOffhandWeaponChargePacket INSTANCE = new ServerboundOffhandWeaponChargePacket();

    public static final Type<ServerboundOffhandWeaponChargePacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("spearwork", "offhand_weapon_charge"));

    /**
     * A unit codec writes nothing and decodes to INSTANCE, so only the type identifier travels on
     * the wire.
     */
    public static final StreamCodec<FriendlyByteBuf, ServerboundOffhandWeaponChargePacket> CODEC = StreamCodec.unit(
            INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
