// Stand-in for Fabric API's named biome modification: the modifiers added to it.
package net.fabricmc.fabric.api.biome.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

public final class BiomeModification {
    private final List<Modifier> modifiers = new ArrayList<>();

    public BiomeModification add(ModificationPhase phase, Predicate<BiomeSelectionContext> selector,
                                 Consumer<BiomeModificationContext> modifier) {
        // The phase is ignored here; Fabric API applies modifiers phase by phase.
        modifiers.add(new Modifier(selector, modifier));
        return this;
    }

    List<Modifier> modifiers() {
        return modifiers;
    }

    record Modifier(Predicate<BiomeSelectionContext> selector, Consumer<BiomeModificationContext> modifier) {
    }
}
