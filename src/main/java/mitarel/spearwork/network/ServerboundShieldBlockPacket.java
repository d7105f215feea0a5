/*
 * Defines the serverbound payload that carries the client's request to start or stop shield
 * blocking as one boolean. The server still checks the held items before applying it.
 */
package mitarel.spearwork.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ServerboundShieldBlockPacket(boolean blocking) implements CustomPacketPayload {
    public static final Type<ServerboundShieldBlockPacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("spearwork", "shield_block"));

    /**
     * Writes the flag as one boolean and reads it back the same way, so the encoder and decoder
     * must stay symmetric.
     */
    public static final StreamCodec<FriendlyByteBuf, ServerboundShieldBlockPacket> CODEC = StreamCodec.of(
            (buf, packet) -> buf.writeBoolean(packet.blocking()),
            buf -> new ServerboundShieldBlockPacket(buf.readBoolean())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
