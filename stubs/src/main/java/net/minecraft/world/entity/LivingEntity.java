// Minecraft stand-in (see README): a living entity: health, two hands, item use, damage and blocking.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    /** Entities hurt by the current kinetic weapon use. */
    public final Set<LivingEntity> kineticHits = new HashSet<>();
    public InteractionHand swingingArm;
    private float health = 20.0F;
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;
    private ItemStack useItem = ItemStack.EMPTY;
    private int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(Level level) {
        super(level);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? mainHand : offHand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) {
            mainHand = stack;
        } else {
            offHand = stack;
        }
    }

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public ItemStack getOffhandItem() {
        return offHand;
    }

    /**
     * Always RIGHT here, where Minecraft reads the entity's configured main arm.
     */
    public HumanoidArm getMainArm() {
        return HumanoidArm.RIGHT;
    }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && !isUsingItem()) {
            useItem = stack;
            useItemRemaining = stack.getUseDuration(this);
            usedHand = hand;
        }
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public InteractionHand getUsedItemHand() {
        return usedHand;
    }

    public ItemStack getUseItem() {
        return useItem;
    }

    public int getTicksUsingItem() {
        return useItem.isEmpty() ? 0 : useItem.getUseDuration(this) - useItemRemaining;
    }

    public void releaseUsingItem() {
        if (!useItem.isEmpty()) {
            useItem.releaseUsing(level(), this, useItemRemaining);
        }
        stopUsingItem();
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    @Override
    public void tick() {
        super.tick();
        if (useItem.isEmpty()) {
            return;
        }
        if (!ItemStack.isSameItem(getItemInHand(usedHand), useItem)) {
            stopUsingItem();
            return;
        }
        useItem.onUseTick(level(), this, useItemRemaining);
        if (--useItemRemaining <= 0) {
            releaseUsingItem();
        }
    }

    /** A hit that the item returned by {@link #getItemBlockingWith()} blocks does no damage. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Any hit counts as fully blocked while an item with blocks_attacks is in use, whatever
        // its direction or block delay; Minecraft checks both and may block only part of the
        // damage.
        if (isDeadOrDying() || getItemBlockingWith() != null) {
            return false;
        }
        // Every accepted call deals damage; Minecraft ignores hits during the invulnerability time
        // after a hit unless they exceed the last damage.
        actuallyHurt(level, source, amount);
        level.broadcastDamageEvent(this, source);
        return true;
    }

    /** On the client: this entity was hurt on the server. */
    public void handleDamageEvent(DamageSource source) {
    }

    protected void actuallyHurt(ServerLevel level, DamageSource source, float amount) {
        health = Math.max(0.0F, health - amount);
    }

    public ItemStack getItemBlockingWith() {
        return isUsingItem() && getUseItem().has(DataComponents.BLOCKS_ATTACKS) ? getUseItem() : null;
    }

    public float getHealth() {
        return health;
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    public void swing(InteractionHand hand) {
        swing(hand, false);
    }

    public void swing(InteractionHand hand, boolean updateSelf) {
        swingingArm = hand;
    }
}
