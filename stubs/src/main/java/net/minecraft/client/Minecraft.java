// Minecraft stand-in (see README): the game client with an integrated server. start() loads the mods through the
// loader stand-in; runTick() advances one game tick (client tick, then server tick, then the synced data reaches the
// client, with the damage events for the client's copies of the hurt entities); renderFrame() draws the local player
// in first and third person.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import me.shedaniel.autoconfig.AutoConfig;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.item.v1.DefaultItemComponentEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static final int FULL_BRIGHT = 0xF000F0;
    private static Minecraft instance;

    public Options options = new Options();
    public final ClientLevel level = new ClientLevel();
    public LocalPlayer player = level.addFreshEntity(new LocalPlayer(level));
    public MultiPlayerGameMode gameMode = new MultiPlayerGameMode(this);
    public HitResult hitResult;
    private final MinecraftServer server = new MinecraftServer();
    /** The client's copy of each server entity that the client knows. */
    private final Map<Entity, Entity> clientEntities = new HashMap<>(Map.of(server.player, player));
    private final DeltaTracker deltaTracker = new DeltaTracker();
    private final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer(this);
    private final ItemModelResolver itemModelResolver = new ItemModelResolver();
    private int rightClickDelay;

    public record Frame(SubmitNodeCollector firstPerson, HumanoidRenderState state, HumanoidModel<HumanoidRenderState> model,
                        SubmitNodeCollector thirdPerson) {
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Starts the game anew: mods' main then client entrypoints, item components, the server and the local player. */
    public static Minecraft start() {
        PayloadTypeRegistry.serverboundPlay().clear();
        ServerPlayNetworking.clear();
        AutoConfig.clear();
        DefaultItemComponentEvents.MODIFY.listeners().clear();
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        Map<Item, DataComponentMap.Builder> builders = new HashMap<>();
        Items.ALL.forEach(item -> builders.put(item, item.defaultComponents().toBuilder()));
        DefaultItemComponentEvents.MODIFY.listeners().forEach(listener -> listener.modify((item, modifier) -> modifier.accept(builders.get(item))));
        builders.forEach(Item::setComponents);
        instance = new Minecraft();
        return instance;
    }

    public MinecraftServer getSingleplayerServer() {
        return server;
    }

    public DeltaTracker getDeltaTracker() {
        return deltaTracker;
    }

    /** Puts a copy of the stack in the hand of the local player and of its server player. */
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        player.setItemInHand(hand, stack.copy());
        server.player.setItemInHand(hand, stack.copy());
    }

    /** Spawns a mob on the server two blocks from the player. */
    public Mob spawnMob() {
        Mob mob = server.level.addFreshEntity(new Mob(server.level));
        mob.setPos(server.player.getX() + 2.0, server.player.getY(), server.player.getZ());
        clientEntities.put(mob, level.addFreshEntity(new Mob(level)));
        return mob;
    }

    public void runTick() {
        tick();
        // Minecraft runs the integrated server on its own thread and syncs it over packets. This
        // stub instead ticks the server in step after the client, then copies dirty entity data
        // and damage events straight across.
        server.tickServer();
        server.player.getEntityData().sendDirtyTo(player.getEntityData());
        for (Map.Entry<Entity, DamageSource> event : server.level.damageEvents) {
            if (clientEntities.get(event.getKey()) instanceof LivingEntity target) {
                target.handleDamageEvent(new DamageSource(event.getValue().type(), clientEntities.get(event.getValue().getEntity())));
            }
        }
        server.level.damageEvents.clear();
    }

    private void tick() {
        if (rightClickDelay > 0) {
            rightClickDelay--;
        }
        handleKeybinds();
        player.tick();
    }

    private void handleKeybinds() {
        if (player.isUsingItem()) {
            if (!options.keyUse.isDown()) {
                gameMode.releaseUsingItem(player);
            }
            while (options.keyAttack.consumeClick()) {
            }
            while (options.keyUse.consumeClick()) {
            }
        } else {
            while (options.keyAttack.consumeClick()) {
                startAttack();
            }
            while (options.keyUse.consumeClick()) {
                startUseItem();
            }
        }
        if (options.keyUse.isDown() && rightClickDelay == 0 && !player.isUsingItem()) {
            startUseItem();
        }
        // Minecraft skips this while the player is using an item, and swings the arm as the block
        // breaks. This stub calls continueDestroyBlock whenever the key is held over a block.
        if (options.keyAttack.isDown() && hitResult instanceof BlockHitResult block) {
            gameMode.continueDestroyBlock(block.getBlockPos(), block.getDirection());
        }
    }

    private boolean startAttack() {
        // A block hit returns here, before the swing below. Minecraft swings the main hand for
        // block hits too.
        if (hitResult instanceof BlockHitResult block) {
            return gameMode.startDestroyBlock(block.getBlockPos(), block.getDirection());
        }
        if (hitResult instanceof EntityHitResult entity) {
            gameMode.attack(player, entity.getEntity());
        }
        player.swing(InteractionHand.MAIN_HAND);
        return hitResult instanceof EntityHitResult;
    }

    private void startUseItem() {
        // Minecraft first tries the entity or block under the crosshair before plain item use.
        // This stub only calls useItem for each hand and ignores hitResult.
        rightClickDelay = 4;
        for (InteractionHand hand : InteractionHand.values()) {
            InteractionResult result = gameMode.useItem(player, hand);
            if (result instanceof InteractionResult.Success success) {
                if (success.swingSource() == InteractionResult.SwingSource.CLIENT) {
                    player.swing(hand);
                }
                return;
            }
        }
    }

    public Frame renderFrame(float partialTick) {
        deltaTracker.partialTick = partialTick;
        SubmitNodeCollector firstPerson = new SubmitNodeCollector();
        itemInHandRenderer.renderHandsWithItems(partialTick, new PoseStack(), firstPerson, player, FULL_BRIGHT);
        HumanoidRenderState state = new HumanoidRenderState();
        HumanoidMobRenderer.extractHumanoidRenderState(player, state, partialTick, itemModelResolver);
        HumanoidModel<HumanoidRenderState> model = new HumanoidModel<>();
        model.setupAnim(state);
        SubmitNodeCollector thirdPerson = new SubmitNodeCollector();
        new ItemInHandLayer<HumanoidRenderState, HumanoidModel<HumanoidRenderState>>().submit(new PoseStack(), thirdPerson, FULL_BRIGHT, state);
        return new Frame(firstPerson, state, model, thirdPerson);
    }
}
