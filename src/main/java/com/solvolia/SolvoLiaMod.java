/*
 * Sets up everything the mod shares between client and server in one pass when the loader calls
 * onInitialize. Each feature class gets a plain init call, while three Fabric events get callbacks
 * here: command registration adds two command trees, block use tries WaifuHomeBlock and then a
 * vanilla-bed lay-down before the block's own handling, and the allow-damage event lets
 * OrihimeInoueEntity veto a hit.
 */
package com.solvolia;

import com.solvolia.block.WaifuHomeBlock;
import com.solvolia.boss.CrimsonMoonHooks;
import com.solvolia.command.CollectionCommand;
import com.solvolia.config.FabricCommonConfig;
import com.solvolia.entity.AbstractWaifuEntity;
import com.solvolia.entity.BossSpawnHandler;
import com.solvolia.entity.OrihimeInoueEntity;
import com.solvolia.entity.WaifuAttributeBindings;
import com.solvolia.entity.WaifuRecallHandler;
import com.solvolia.entity.WanderGoalsHandler;
import com.solvolia.entity.WildWaifuSpawner;
import com.solvolia.entity.WildWaifus;
import com.solvolia.entity.WaifuShowcase;
import com.solvolia.entity.esdeath.EsdeathFrostHooks;
import com.solvolia.entity.support.dragon.DragonWish;
import com.solvolia.gacha.DailyMissions;
import com.solvolia.gacha.GuideGiver;
import com.solvolia.gacha.StarterWaifu;
import com.solvolia.registry.ModBlockEntities;
import com.solvolia.registry.ModBlocks;
import com.solvolia.registry.ModEntities;
import com.solvolia.registry.ModItems;
import com.solvolia.registry.ModMenuTypes;
import com.solvolia.registry.ModSounds;
import com.solvolia.vfx.net.VfxNetPlatform;
import com.solvolia.worldgen.FabricBiomeModifiers;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1269;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common bootstrap: config first, then the registries, the default attributes, the VFX payload,
 * worldgen, and the server hooks and commands.
 */
public class SolvoLiaMod implements ModInitializer {

    public static final Logger LOGGER = LoggerFactory.getLogger("solvolia");

    @Override
    public void onInitialize() {
        FabricCommonConfig.init();

        ModSounds.init();
        ModBlocks.init();
        ModBlockEntities.init();
        ModEntities.init();
        ModItems.init();
        ModMenuTypes.init();

        // Only after the entity types exist: the bindings read them while loading.
        for (WaifuAttributeBindings.Binding binding : WaifuAttributeBindings.ATTRIBUTES) {
            // attributes() yields a supplier, so each attribute set is built only here, after
            // ModEntities.init, with one registration per binding in ATTRIBUTES.
            FabricDefaultAttributeRegistry.register(binding.type(), binding.attributes().get());
        }

        VfxNetPlatform.init();
        FabricBiomeModifiers.init();

        WildWaifus.init();
        WildWaifuSpawner.init();
        WaifuRecallHandler.init();
        WanderGoalsHandler.init();
        CrimsonMoonHooks.init();
        EsdeathFrostHooks.init();
        DailyMissions.init();
        GuideGiver.init();
        StarterWaifu.init();
        CollectionCommand.init();
        BossSpawnHandler.init();

        // This callback runs whenever commands are registered, so both command trees are added to
        // whichever dispatcher is handed over each time, not just once at startup.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            DragonWish.register(dispatcher);
            WaifuShowcase.register(dispatcher);
        });

        UseBlockCallback.EVENT.register((player, level, hand, hit) -> {
            class_1269 mimic = WaifuHomeBlock.onUseBlock(player, level, hand, hit);
            // Any result other than field_5811 from the home block is returned unchanged, which
            // ends Fabric's handling of the click, so the bed check below runs only when the home
            // block returns field_5811.
            if (mimic != class_1269.field_5811) return mimic;
            // The bed path works on the server; the client click goes on to the server.
            if (!level.field_9236 && AbstractWaifuEntity.tryLayInVanillaBed(player, hit.method_17777())) {
                // Returning field_5812 stops the clicked block's own use handling, so the vanilla
                // bed does not also act on this click.
                return class_1269.field_5812;
            }
            // Returning field_5811 passes the click on to later callbacks and to the block itself.
            return class_1269.field_5811;
        });

        // ALLOW_DAMAGE cancels the damage when a listener returns false, so a hit is dropped
        // exactly when blockOwnerHit returns true.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(
                (entity, source, amount) -> !OrihimeInoueEntity.blockOwnerHit(entity, source, amount));
    }
}
