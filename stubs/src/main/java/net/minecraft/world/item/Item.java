// Minecraft stand-in (see README): an item kind, its default components and the components built at game start.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Item {
    public static final Identifier BASE_ATTACK_DAMAGE_ID = Identifier.withDefaultNamespace("base_attack_damage");
    public static final Identifier BASE_ATTACK_SPEED_ID = Identifier.withDefaultNamespace("base_attack_speed");

    private final Identifier id;
    private final DataComponentMap defaultComponents;
    private final int useDuration;
    private DataComponentMap components;

    /**
     * Built from a name, a component map and a fixed use duration, whereas Minecraft's Item takes
     * Item.Properties and works out use duration from the stack and user.
     */
    public Item(String name, DataComponentMap defaultComponents, int useDuration) {
        this.id = Identifier.withDefaultNamespace(name);
        this.defaultComponents = defaultComponents;
        this.components = defaultComponents;
        this.useDuration = useDuration;
    }

    public Identifier id() {
        return id;
    }

    public DataComponentMap defaultComponents() {
        return defaultComponents;
    }

    public DataComponentMap components() {
        return components;
    }

    public void setComponents(DataComponentMap.Builder builder) {
        this.components = builder.build();
    }

    public int getUseDuration() {
        return useDuration;
    }

    /** An item with a use duration starts being used; any other passes. */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (useDuration <= 0) {
            return InteractionResult.PASS;
        }
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
