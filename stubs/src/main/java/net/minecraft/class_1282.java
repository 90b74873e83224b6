// Stand-in for Minecraft's damage source (class_1282): only what this mod uses.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_1282 {
    private final class_6880<class_8110> type;
    @Nullable
    private final class_1297 attacker;
    @Nullable
    private final class_1297 source;

    public class_1282(class_6880<class_8110> type, @Nullable class_1297 source, @Nullable class_1297 attacker) {
        this.type = type;
        this.attacker = attacker;
        this.source = source;
    }

    public class_1282(class_6880<class_8110> type, @Nullable class_1297 attacker) {
        this(type, attacker, attacker);
    }

    public class_1282(class_6880<class_8110> type) {
        this(type, null, null);
    }

    @Nullable
    public class_1297 method_5526() {
        return this.source;
    }

    @Nullable
    public class_1297 method_5529() {
        return this.attacker;
    }

    public String method_5525() {
        return this.type.comp_349().comp_1242();
    }

    public class_6880<class_8110> method_48793() {
        return this.type;
    }

    public boolean method_48789(class_6862<class_8110> tag) {
        return class_8103.Members.contains(tag, class_8111.Keys.key(this.type));
    }

    public boolean method_49708(class_5321<class_8110> key) {
        return key.equals(class_8111.Keys.key(this.type));
    }

    public boolean method_53247() {
        return this.attacker instanceof class_1657 player && player.method_31549().field_7477;
    }

    /** The message shown when this source kills the entity. */
    public class_2561 method_5506(class_1309 killed) {
        // No .player or .item key is chosen here; Minecraft uses .player with the prime adversary
        // when both entities are null, and .item for an attacker's custom-named held item.
        String key = "death.attack." + this.method_5525();
        class_1297 by = this.attacker == null ? this.source : this.attacker;
        return by != null
                ? class_2561.method_43469(key, killed.method_5476(), by.method_5476())
                : class_2561.method_43469(key, killed.method_5476());
    }

    @Override
    public String toString() {
        return "DamageSource (" + this.method_5525() + ")";
    }
}
