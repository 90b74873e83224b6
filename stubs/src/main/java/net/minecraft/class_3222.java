// Stand-in for Minecraft's server player (class_3222): records and prints what is sent to it, opens menus.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    public class_3244 field_13987;
    public final class_3225 field_13974;
    private final List<class_2561> receivedMessages = new ArrayList<>();
    private final List<class_3414> heardSounds = new ArrayList<>();
    private int screenHandlerSyncId;

    public class_3222(MinecraftServer server, class_3218 world, UUID uuid, String name) {
        super(world, uuid, name);
        this.field_13995 = server;
        this.field_13974 = new class_3225(this);
    }

    public class_3218 method_51469() {
        return (class_3218) this.method_37908();
    }

    @Override
    public MinecraftServer method_5682() {
        return this.field_13995;
    }

    /** The one player stays connected while the server runs. */
    public boolean method_14239() {
        return false;
    }

    @Override
    public boolean method_7337() {
        return this.method_31549().field_7477;
    }

    /** No game mode change is made here, so the player is never a spectator. */
    @Override
    public boolean method_7325() {
        return false;
    }

    public class_2168 method_5671() {
        int level = this.field_13995.method_3760().isOperator(this.method_5667()) ? 4 : 0;
        return new class_2168(this.method_51469(), this.method_19538(), level, this);
    }

    // ---- messages --------------------------------------------------------------------------

    /** Every message sent to this player, in order (chat, system and action-bar lines). */
    public List<class_2561> receivedMessages() {
        return Collections.unmodifiableList(this.receivedMessages);
    }

    private void receive(class_2561 message) {
        this.receivedMessages.add(message);
        System.out.println(message.getString());
    }

    @Override
    public void method_43496(class_2561 message) {
        this.receive(message);
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        this.receive(message);
    }

    /** A sound sent to this player: there is no audio device, so it is only recorded. */
    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {
        this.heardSounds.add(sound);
    }

    /** Every sound sent to this player, in order. */
    public List<class_3414> heardSounds() {
        return Collections.unmodifiableList(this.heardSounds);
    }

    // ---- menus -----------------------------------------------------------------------------

    /** Builds the server menu, then opens its client copy and screen (one process, no packet). */
    @Override
    public OptionalInt method_17355(@Nullable class_3908 factory) {
        if (factory == null) {
            return OptionalInt.empty();
        }
        if (this.field_7512 != null) {
            this.method_7346();
        }
        this.screenHandlerSyncId = this.screenHandlerSyncId % 100 + 1;
        class_1703 menu = factory.method_17357(this.screenHandlerSyncId, this.method_31548(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        Object openingData = factory instanceof ExtendedScreenHandlerFactory<?> extended
                ? extended.getScreenOpeningData(this) : null;
        this.field_7512 = menu;
        class_3929.openFromServer(menu, factory.method_5476(), openingData);
        return OptionalInt.of(this.screenHandlerSyncId);
    }

    /** Closes the menu here and its client copy and screen. */
    @Override
    public void method_7346() {
        class_1703 menu = this.field_7512;
        super.method_7346();
        if (menu != null) {
            class_3929.closeFromServer(menu.field_7763);
        }
    }

    // ---- stats -----------------------------------------------------------------------------

    /** Where DailyMissionStatsMixin counts the stats it follows; nothing else reads stats here. */
    @Override
    public void method_7342(class_3445<?> stat, int amount) {
    }

    // ---- movement and worlds ---------------------------------------------------------------

    @Override
    protected boolean method_6034() {
        return false;
    }

    /** A player changes world in place: it leaves the old world's list and joins the new one. */
    @Nullable
    @Override
    public class_1297 method_5731(class_5454 target) {
        class_3218 dest = target.comp_2820();
        if (dest != this.method_37908()) {
            this.method_5848();
            class_1937 old = this.method_37908();
            old.removeEntity(this);
            this.method_51502(dest);
            this.method_5808(target.comp_2821().field_1352, target.comp_2821().field_1351,
                    target.comp_2821().field_1350, target.comp_2823(), target.comp_2824());
            dest.method_8649(this);
        } else {
            this.method_5808(target.comp_2821().field_1352, target.comp_2821().field_1351,
                    target.comp_2821().field_1350, target.comp_2823(), target.comp_2824());
        }
        this.method_18799(target.comp_2822());
        return this;
    }

    /** The single-player respawn: twenty ticks after death the player stands up again where it is. */
    @Override
    protected void method_6108() {
        this.field_6213++;
        if (this.field_6213 >= 20) {
            this.method_6012();
            this.method_6033(this.method_6063());
            this.method_20803(0);
            this.field_6017 = 0.0F;
            this.method_18799(class_243.field_1353);
            this.field_6213 = 0;
            this.field_6272 = false;
        }
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (this.field_7512 != null) {
            this.field_7512.method_7623();
            if (!this.field_7512.method_7597(this)) {
                this.method_7346();
            }
        }
    }
}
