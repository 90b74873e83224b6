// Stand-in for Minecraft's damage sources (class_8109): only what this mod uses.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_8109 {
    private final class_1282 magic = this.method_48795(class_8111.field_42345);
    private final class_1282 generic = this.method_48795(class_8111.field_42346);
    private final class_1282 onFire = this.method_48795(class_8111.field_42330);
    private final class_1282 freeze = this.method_48795(class_8111.field_42355);
    private final class_1282 fall = this.method_48795(class_8111.field_42338);
    private final class_1282 lightning = this.method_48795(class_8111.field_42339);
    private final class_1282 genericKill = this.method_48795(class_8111.field_51563);

    public final class_1282 method_48795(class_5321<class_8110> key) {
        // The entry comes from the fixed map in class_8111, so a key not made there passes a null
        // entry, while the game looks the type up in the damage type registry and throws if it is
        // missing.
        return new class_1282(class_8111.Keys.entry(key));
    }

    public final class_1282 method_48796(class_5321<class_8110> key, @Nullable class_1297 attacker) {
        return new class_1282(class_8111.Keys.entry(key), attacker);
    }

    public final class_1282 method_48797(class_5321<class_8110> key, @Nullable class_1297 source,
                                         @Nullable class_1297 attacker) {
        return new class_1282(class_8111.Keys.entry(key), source, attacker);
    }

    public class_1282 method_48831() {
        return this.magic;
    }

    public class_1282 method_48830() {
        return this.generic;
    }

    public class_1282 method_51847() {
        return this.genericKill;
    }

    public class_1282 method_48813() {
        return this.onFire;
    }

    public class_1282 method_48836() {
        return this.freeze;
    }

    public class_1282 method_48827() {
        return this.fall;
    }

    public class_1282 method_48818() {
        return this.lightning;
    }

    public class_1282 method_48812(class_1309 attacker) {
        return this.method_48796(class_8111.field_42319, attacker);
    }

    public class_1282 method_48802(class_1657 attacker) {
        return this.method_48796(class_8111.field_42360, attacker);
    }

    public class_1282 method_48815(class_1297 source, @Nullable class_1297 attacker) {
        return this.method_48797(class_8111.field_42334, source, attacker);
    }

    public class_1282 method_48819(@Nullable class_1297 source, @Nullable class_1297 attacker) {
        return this.method_48797(attacker instanceof class_1657 ? class_8111.field_42336 : class_8111.field_42335,
                source, attacker);
    }
}
