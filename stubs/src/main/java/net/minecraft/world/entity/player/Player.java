// Minecraft stand-in (see README): a player: inventory, item cooldowns and attacks with the main-hand item.
package net.minecraft.world.entity.player;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final ItemCooldowns cooldowns = new ItemCooldowns();

    protected Player(Level level) {
        super(level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    /**
     * Always false; Minecraft reports true while a spyglass is in use.
     */
    public boolean isScoping() {
        return false;
    }

    @Override
    public SoundSource getSoundSource() {
        return SoundSource.PLAYERS;
    }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
    }

    /** Hurts the target by the attack damage default plus the main-hand item's attack damage modifiers. */
    public void attack(Entity target) {
        // Damage ignores attack cooldown charge, critical hits and enchantments, which Minecraft's
        // attack applies.
        float damage = (float) Attributes.ATTACK_DAMAGE.value().defaultValue();
        ItemAttributeModifiers modifiers = getMainHandItem().get(DataComponents.ATTRIBUTE_MODIFIERS);
        if (modifiers != null) {
            for (ItemAttributeModifiers.Entry entry : modifiers.modifiers()) {
                if (entry.attribute() == Attributes.ATTACK_DAMAGE) {
                    damage += (float) entry.modifier().amount();
                }
            }
        }
        if (target instanceof LivingEntity living && level() instanceof ServerLevel level) {
            living.hurtServer(level, new DamageSource(DamageSource.PLAYER_ATTACK, this), damage);
        }
    }
}
