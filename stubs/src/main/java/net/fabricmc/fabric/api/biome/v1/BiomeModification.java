// Stand-in for Fabric API's named biome modification: the modifiers added to it, by phase.
package net.fabricmc.fabric.api.biome.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.class_2960;

public final class BiomeModification {
    private final class_2960 id;
    private final List<Modifier> modifiers = new ArrayList<>();

    BiomeModification(class_2960 id) {
        this.id = id;
    }

    public class_2960 getId() {
        return id;
    }

    public BiomeModification add(ModificationPhase phase, Predicate<BiomeSelectionContext> selector,
                                 Consumer<BiomeModificationContext> modifier) {
        modifiers.add(new Modifier(phase, selector, modifier));
        return this;
    }

    List<Modifier> modifiers() {
        return modifiers;
    }

    record Modifier(ModificationPhase phase, Predicate<BiomeSelectionContext> selector,
                    Consumer<BiomeModificationContext> modifier) {
    }
}
