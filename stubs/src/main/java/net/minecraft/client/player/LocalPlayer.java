// Minecraft stand-in (see README): the client's own player; it keeps its own using-item flag and hand.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.InteractionHand;

public class LocalPlayer extends AbstractClientPlayer {
    private boolean startedUsingItem;
    private InteractionHand usingItemHand;

    public LocalPlayer(ClientLevel level) {
        super(level);
    }

    @Override
    public void tick() {
        super.tick();
    }

    @Override
    public void startUsingItem(InteractionHand hand) {
        if (!getItemInHand(hand).isEmpty() && !isUsingItem()) {
            super.startUsingItem(hand);
            startedUsingItem = true;
            usingItemHand = hand;
        }
    }

    @Override
    public void stopUsingItem() {
        super.stopUsingItem();
        startedUsingItem = false;
    }

    @Override
    public boolean isUsingItem() {
        return startedUsingItem;
    }

    @Override
    public InteractionHand getUsedItemHand() {
        return usingItemHand != null ? usingItemHand : InteractionHand.MAIN_HAND;
    }
}
