// Stand-in for Minecraft's item stack (class_1799, ItemStack): only what this mod uses.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nullable;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799((Void) null);

    @Nullable private final class_1792 item;
    private int count;
    // Changes against the item's default components; a null value marks a removed component.
    private final Map<class_9331<?>, Object> changes = new HashMap<>();

    private class_1799(Void empty) {
        this.item = null;
    }

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item.method_8389();
        this.count = count;
    }

    public class_1799(class_6880<class_1792> entry) {
        this(entry.comp_349(), 1);
    }

    public class_1799(class_6880<class_1792> entry, int count) {
        this(entry.comp_349(), count);
    }

    // --- item and count -----------------------------------------------------

    public boolean method_7960() {
        return this == field_8037 || item == null || item == class_1802.field_8162 || count <= 0;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    public boolean method_31574(class_1792 other) {
        return method_7909() == other;
    }

    public boolean method_31573(class_6862<class_1792> tag) {
        return !method_7960() && class_3489.contains(tag, item);
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int count) {
        if (this != field_8037) this.count = count;
    }

    public void method_7933(int amount) {
        method_7939(count + amount);
    }

    public void method_7934(int amount) {
        method_7933(-amount);
    }

    public int method_7914() {
        return method_58694(class_9334.field_50071, 1);
    }

    public boolean method_7946() {
        return method_7914() > 1 && (!method_7963() || !method_7986());
    }

    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.changes.putAll(changes);
        return copy;
    }

    public class_1799 method_46651(int count) {
        if (method_7960()) return field_8037;
        class_1799 copy = method_7972();
        copy.method_7939(count);
        return copy;
    }

    public class_1799 method_7971(int amount) {
        int taken = Math.min(amount, method_7947());
        class_1799 part = method_46651(taken);
        method_7934(taken);
        return part;
    }

    // --- components ------------------------------------------------------------

    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T method_57824(class_9331<? extends T> type) {
        if (item == null) return null;
        if (changes.containsKey(type)) return (T) changes.get(type);
        return item.method_57347().method_57829(type);
    }

    public <T> T method_58694(class_9331<? extends T> type, T fallback) {
        T value = method_57824(type);
        return value != null ? value : fallback;
    }

    public <T> T method_57825(class_9331<? extends T> type, T fallback) {
        return method_58694(type, fallback);
    }

    public boolean method_57826(class_9331<?> type) {
        return method_57824(type) != null;
    }

    @Nullable
    public <T> T method_57379(class_9331<? super T> type, @Nullable T value) {
        if (this == field_8037) return null;
        @SuppressWarnings("unchecked")
        T old = (T) method_57824((class_9331<?>) type);
        // Null always records a removal here; Minecraft's ItemStack drops the change instead when
        // the item has no default for that type.
        if (value == null) {
            changes.put(type, null);
        } else if (Objects.equals(item.method_57347().method_57829(type), value)) {
            changes.remove(type);
        } else {
            changes.put(type, value);
        }
        return old;
    }

    public class_9323 method_57347() {
        class_1799 self = this;
        return new class_9323() {
            @Override
            public <T> T method_57829(class_9331<? extends T> type) {
                return self.method_57824(type);
            }

            @Override
            public Set<class_9331<?>> method_57831() {
                Set<class_9331<?>> types = new LinkedHashSet<>();
                if (self.item == null) return types;
                types.addAll(self.item.method_57347().method_57831());
                types.addAll(self.changes.keySet());
                types.removeIf(t -> self.method_57824(t) == null);
                return types;
            }
        };
    }

    // --- damage, enchantments, names --------------------------------------------

    public boolean method_7963() {
        // Minecraft's ItemStack also needs the unbreakable component to be absent; this stub never
        // checks it, so an unbreakable stack still takes damage.
        return method_57826(class_9334.field_50072) && method_57826(class_9334.field_49629);
    }

    public boolean method_7986() {
        return method_7963() && method_7919() > 0;
    }

    public int method_7936() {
        return method_58694(class_9334.field_50072, 0);
    }

    public int method_7919() {
        return Math.max(0, Math.min(method_58694(class_9334.field_49629, 0), method_7936()));
    }

    public void method_7974(int damage) {
        method_57379(class_9334.field_49629, Math.max(0, Math.min(damage, method_7936())));
    }

    public void method_7956(int amount, class_3218 world, @Nullable class_3222 player, Consumer<class_1792> breakCallback) {
        // Unlike Minecraft, no enchantment reduces the amount, a negative amount (a repair in
        // Minecraft) is ignored, no durability advancement fires, and a broken stack's damage is
        // reset to 0.
        if (!method_7963() || amount <= 0) return;
        if (player != null && player.method_31549().field_7477) return;
        int damage = method_7919() + amount;
        method_7974(damage);
        if (damage >= method_7936()) {
            class_1792 broken = method_7909();
            method_7934(1);
            method_7974(0);
            breakCallback.accept(broken);
        }
    }

    public class_9304 method_58657() {
        return method_58694(class_9334.field_49633, class_9304.field_49385);
    }

    public boolean method_7942() {
        return !method_58657().method_57543();
    }

    public boolean method_7958() {
        // Minecraft's ItemStack first honours the enchantment glint override component; this stub
        // always asks the item.
        return !method_7960() && item.method_7886(this);
    }

    public float method_7924(class_2680 state) {
        return method_7960() ? 1.0F : item.method_7865(this, state);
    }

    public class_2561 method_7964() {
        class_2561 custom = method_57824(class_9334.field_49631);
        return custom != null ? custom : method_7909().method_7864(this);
    }

    public List<class_2561> method_7950(class_1792.class_9635 context, @Nullable class_1657 player, class_1836 type) {
        // Minecraft's tooltip also styles the name by rarity and adds enchantments, lore and
        // attribute modifiers, plus durability and the item id in advanced mode; here only the
        // name and the item's own lines appear.
        List<class_2561> lines = new ArrayList<>();
        if (method_7960()) return lines;
        lines.add(method_7964());
        item.method_7851(this, context, lines, type);
        return lines;
    }

    // --- use, passed on to the item ------------------------------------------------

    public class_1269 method_7981(class_1838 context) {
        // Goes straight to the item: Minecraft's ItemStack first stops a player who may not build
        // unless the stack may be placed on that block, and on success counts a use statistic;
        // neither happens here.
        return method_7909().method_7884(context);
    }

    public class_1271<class_1799> method_7913(class_1937 world, class_1657 user, class_1268 hand) {
        return method_7909().method_7836(world, user, hand);
    }

    public class_1269 method_7920(class_1657 user, class_1309 entity, class_1268 hand) {
        return method_7909().method_7847(this, user, entity, hand);
    }

    public class_1799 method_7910(class_1937 world, class_1309 user) {
        return method_7909().method_7861(this, world, user);
    }

    public int method_7935(class_1309 user) {
        return method_7909().method_7881(this, user);
    }

    public void method_7917(class_1937 world, class_1297 entity, int slot, boolean selected) {
        if (!method_7960()) item.method_7888(this, world, entity, slot, selected);
    }

    /** The player made amount of this (a result slot hands it over): the crafted stat of the item rises. */
    public void method_7982(class_1937 world, class_1657 player, int amount) {
        player.method_7342(class_3468.field_15370.method_14956(method_7909()), amount);
    }

    // --- equality -----------------------------------------------------------------

    public static boolean method_7984(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909();
    }

    public static boolean method_31577(class_1799 a, class_1799 b) {
        if (a.method_7960() || b.method_7960()) return a.method_7960() && b.method_7960();
        if (a.item != b.item) return false;
        Set<class_9331<?>> types = a.method_57347().method_57831();
        return types.equals(b.method_57347().method_57831())
                && types.stream().allMatch(t -> Objects.equals(a.method_57824(t), b.method_57824(t)));
    }

    public static boolean method_7973(class_1799 a, class_1799 b) {
        return a.method_7947() == b.method_7947() && method_31577(a, b);
    }

    // --- saving -------------------------------------------------------------------

    public class_2520 method_57358(class_7225.class_7874 registries) {
        return method_57376(registries, new class_2487());
    }

    public class_2520 method_57376(class_7225.class_7874 registries, class_2520 prefix) {
        // An empty stack is written here as air with count 0; Minecraft's ItemStack throws instead
        // of encoding an empty stack.
        class_2487 nbt = prefix instanceof class_2487 c ? c : new class_2487();
        nbt.method_10582("id", class_7923.field_41178.method_10221(method_7909()).toString());
        nbt.method_10569("count", method_7947());
        class_2487 comps = new class_2487();
        for (Map.Entry<class_9331<?>, Object> e : changes.entrySet()) {
            String key = e.getKey().toString();
            Object value = e.getValue();
            // Only removals and these value types are written; a change of any other type is
            // dropped silently, where Minecraft encodes every component through its codec.
            if (value == null) comps.method_10566("!" + key, new class_2487());
            else if (value instanceof class_9279 data) comps.method_10566(key, data.method_57461());
            else if (value instanceof Integer i) comps.method_10569(key, i);
            else if (value instanceof class_2960 id) comps.method_10582(key, id.toString());
            else if (value instanceof class_2561 text) comps.method_10582(key, text.getString());
            else if (value instanceof class_1844 potion && potion.comp_2378().isPresent())
                comps.method_10582(key, potion.comp_2378().get().comp_349().baseName());
        }
        if (!comps.method_33133()) nbt.method_10566("components", comps);
        return nbt;
    }

    public static Optional<class_1799> method_57360(class_7225.class_7874 registries, class_2520 nbt) {
        if (!(nbt instanceof class_2487 c) || !c.method_10545("id")) return Optional.empty();
        class_2960 id = class_2960.method_12829(c.method_10558("id"));
        if (id == null || !class_7923.field_41178.method_10250(id)) return Optional.empty();
        class_1799 stack = new class_1799(class_7923.field_41178.method_10223(id),
                c.method_10545("count") ? c.method_10550("count") : 1);
        class_2487 comps = c.method_10562("components");
        for (String key : comps.method_10541()) {
            boolean removed = key.startsWith("!");
            class_9331<?> type = typeNamed(removed ? key.substring(1) : key);
            if (type == null) continue;
            if (removed) stack.changes.put(type, null);
            else if (type == class_9334.field_49628) stack.changes.put(type, class_9279.method_57456(comps.method_10562(key)));
            else if (type == class_9334.field_50071 || type == class_9334.field_50072 || type == class_9334.field_49629)
                stack.changes.put(type, comps.method_10550(key));
            else if (type == class_9334.field_52175) stack.changes.put(type, class_2960.method_12829(comps.method_10558(key)));
            else if (type == class_9334.field_49631) stack.changes.put(type, class_2561.method_43470(comps.method_10558(key)));
            else if (type == class_9334.field_49651) stack.changes.put(type, new class_1844(Optional.of(
                    class_6880.method_40223(new class_1842(comps.method_10558(key))))));
        }
        return stack.method_7960() ? Optional.empty() : Optional.of(stack);
    }

    public static class_1799 method_57359(class_7225.class_7874 registries, class_2487 nbt) {
        return nbt.method_33133() ? field_8037 : method_57360(registries, nbt).orElse(field_8037);
    }

    @Nullable
    private static class_9331<?> typeNamed(String key) {
        for (class_9331<?> t : List.of(class_9334.field_49628, class_9334.field_50071, class_9334.field_50072,
                class_9334.field_49629, class_9334.field_49631, class_9334.field_52175, class_9334.field_49651)) {
            if (t.toString().equals(key)) return t;
        }
        return null;
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909();
    }
}
