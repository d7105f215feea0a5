/*
 * Defines an empty serverbound payload that asks the server to finish an offhand kinetic spear
 * release. With no fields, the single INSTANCE represents every such message.
 */
package mitarel.spearwork.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server-side kinetic spear release from the offhand while the main hand holds a blocking item.
 */
public record ServerboundOffhandWeaponReleasePacket() implements CustomPacketPayload {
    public static final ServerboundOffhandWeaponReleasePacket INSTANCE = new ServerboundOffhandWeaponReleasePacket();

    /**
     * The handler's receiver is matched to this payload through this identifier.
     */
    public static final Type<ServerboundOffhandWeaponReleasePacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("spearwork", "offhand_weapon_release"));

    /**
     * Unit codec: nothing is serialized, and decoding always yields INSTANCE.
     */
    public static final StreamCodec<FriendlyByteBuf, ServerboundOffhandWeaponReleasePacket> CODEC = StreamCodec.unit(
            INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
