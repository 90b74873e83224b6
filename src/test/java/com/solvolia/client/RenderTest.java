package com.solvolia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvolia.entity.AbstractWaifuEntity;
import com.solvolia.registry.ModEntities;
import com.solvolia.skin.WaifuSkinState;
import com.solvolia.testing.Game;
import com.solvolia.vfx.VfxManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_287;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_9799;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each kind of entity renders through the dispatcher; the render layers it draws into show what was drawn. */
class RenderTest {

    @BeforeEach
    void setUp() {
        Game.reset();
    }

    /** Renders one frame of the entity through the dispatcher; returns the render layers it drew into. */
    private static List<String> render(class_1297 entity) {
        List<String> layers = new ArrayList<>();
        class_4597 buffers = layer -> {
            layers.add(layer.toString());
            return new class_287(new class_9799(256), layer.method_23033(), layer.method_23031());
        };
        Game.client().method_1561().method_3954(entity, 0, 0, 0, 0f, 0.5f, new class_4587(), buffers, 15728880);
        return layers;
    }

    private static class_1297 spawn(class_1299<?> type, int x) {
        return Game.spawn(type, Game.floor(x, 40).method_10084(), true);
    }

    @Test
    void companionBossProjectileAndShenlongRender() {
        // The companion goes through GeckoLib: her model's layer (its bones draw nothing), then her name tag, as the
        // config says.
        assertEquals(List.of("entity_cutout_no_cull", "text"), render(spawn(ModEntities.HU_TAO.get(), -40)));
        // The boss: the player model, then his name tag.
        assertEquals(List.of("entity_translucent", "text"), render(spawn(ModEntities.RICARDO_MILOS.get(), -44)));
        // Projectiles: the ether blast's glow quad; the musket shot is a flying item, which the item renderer keeps.
        assertEquals(List.of("entity_translucent_emissive"), render(spawn(ModEntities.ETHER_BLAST.get(), -48)));
        assertEquals(List.of(), render(spawn(ModEntities.MUSKET_SHOT.get(), -50)));
        // Shenlong's sheet, faded in from his first frame.
        assertEquals(List.of("entity_translucent"), render(spawn(ModEntities.SHENLONG.get(), -54)));
    }

    @Test
    void vfxSkinLayerDrawsOnALivingRenderer() {
        class_1297 ricardo = spawn(ModEntities.RICARDO_MILOS.get(), -40);
        assertFalse(render(ricardo).contains("entity_translucent_emissive"));
        // The test effect's "piel" stage: an additive skin pass for two seconds.
        VfxManager.playOn("yor_forger/normal", "piel", ricardo);
        Game.tick(1);
        assertTrue(render(ricardo).contains("entity_translucent_emissive"));
        Game.tick(45);
        assertFalse(render(ricardo).contains("entity_translucent_emissive"));
    }

    @Test
    void aCompanionsLayersRunAfterHerModel() {
        // Lucy's face layer: just hurt she closes her eyes, the one face the test's resources give her set.
        AbstractWaifuEntity lucy = (AbstractWaifuEntity) spawn(ModEntities.LUCY.get(), -40);
        lucy.method_5643(Game.world().method_48963().method_48830(), 1);
        assertEquals(List.of("entity_cutout_no_cull", "entity_cutout_no_cull", "text"), render(lucy));
        // Knocked out she wears "ko", which her set lacks, so no face is drawn.
        lucy.method_5643(Game.world().method_48963().method_51847(), Float.MAX_VALUE);
        assertEquals(List.of("entity_cutout_no_cull", "text"), render(lucy));
        // Ye Shunguang's glow over her ULTIMATE form, which her ultimate in the showcase brings.
        Game.player().method_5808(-40.5, 64, 44.5, 0f, 0f);
        AbstractWaifuEntity ye = (AbstractWaifuEntity) spawn(ModEntities.YE_SHUNGUANG.get(), -44);
        assertFalse(render(ye).contains("entity_translucent_emissive"));
        Game.command("/gwvitrina ulti 2");
        try {
            Game.tick(60);
            assertEquals(WaifuSkinState.ULTIMATE, ye.skinState());
            assertEquals(List.of("entity_cutout_no_cull", "entity_translucent_emissive", "text"), render(ye));
        } finally {
            Game.command("/gwvitrina fin");
        }
    }
}
