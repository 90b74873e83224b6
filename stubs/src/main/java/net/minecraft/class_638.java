// Stand-in for Minecraft's client world (class_638): one process, so it answers from the integrated server's world.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import org.jetbrains.annotations.Nullable;

public class class_638 extends class_1937 {
    private final class_1937 serverWorld;

    public class_638(class_1937 serverWorld) {
        super(serverWorld.method_27983(), serverWorld.method_8597(), true);
        this.serverWorld = serverWorld;
    }

    // The server's entities, with the client player standing in for the server player it mirrors.
    @Override
    protected Collection<class_1297> entityList() {
        class_746 clientPlayer = class_310.method_1551() == null ? null : class_310.method_1551().field_1724;
        List<class_1297> entities = new ArrayList<>(serverWorld.entityList());
        if (clientPlayer != null) {
            entities.replaceAll(e -> e == clientPlayer.serverPlayer() ? clientPlayer : e);
        }
        return entities;
    }

    public Iterable<class_1297> method_18112() {
        return method_27909();
    }

    @Override
    public class_5455 method_30349() {
        return serverWorld.method_30349();
    }

    @Override
    public long method_8510() {
        return serverWorld.method_8510();
    }

    @Override
    public long method_8532() {
        return serverWorld.method_8532();
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return serverWorld.method_8320(pos);
    }

    @Override
    public int method_8624(class_2902.class_2903 heightmap, int x, int z) {
        return serverWorld.method_8624(heightmap, x, z);
    }

    @Nullable
    @Override
    public class_2586 method_8321(class_2338 pos) {
        return serverWorld.method_8321(pos);
    }

    @Override
    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume,
            float pitch, boolean useDistance) {
        // useDistance is ignored and the sound plays at once, where Minecraft's client world
        // delays distant sounds.
        class_310.method_1551().method_1483().method_4873(new class_1109(sound, category, volume, pitch, field_9229, x, y, z));
    }

    @Override
    public void method_43128(@Nullable class_1657 source, double x, double y, double z, class_3414 sound,
            class_3419 category, float volume, float pitch) {
        // The sound plays whatever the source is, where Minecraft's client world plays it only
        // when the source is the local player.
        method_8486(x, y, z, sound, category, volume, pitch, false);
    }
}
