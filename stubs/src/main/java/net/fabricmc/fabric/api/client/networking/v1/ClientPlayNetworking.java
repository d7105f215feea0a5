// Stand-in for Fabric API's client networking: encodes a payload with its registered codec and hands the decoded
// copy to the integrated server's receiver for the local player's server player.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void send(T payload) {
        StreamCodec<? super FriendlyByteBuf, T> codec = PayloadTypeRegistry.serverboundPlay()
                .codec((CustomPacketPayload.Type<T>) payload.type());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        codec.encode(buf, payload);
        // The server receiver runs inside send; Fabric API delivers it later.
        ServerPlayNetworking.receive(codec.decode(buf), Minecraft.getInstance().getSingleplayerServer().player);
    }
}
