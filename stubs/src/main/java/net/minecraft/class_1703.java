// Stand-in for Minecraft's screen handler (class_1703, ScreenHandler): only what this mod uses.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Tracks slots, synced properties and the cursor stack, sends changes to a sync handler, and
 * handles pickup and quick-move clicks with merge-then-place insertion as ScreenHandler does, but
 * without listeners or the other click kinds.
 */
public abstract class class_1703 {
    public static final int field_30730 = -999;

    public final List<class_1735> field_7761 = new ArrayList<>();
    public final int field_7763;
    @Nullable private final class_3917<?> type;
    // Each synced property: the delegate it reads and writes, and its index there.
    private final List<class_3913> propertyDelegates = new ArrayList<>();
    private final List<Integer> propertyIndices = new ArrayList<>();
    // What the client copy was last sent.
    private final List<class_1799> trackedStacks = new ArrayList<>();
    private final List<Integer> trackedProperties = new ArrayList<>();
    private class_1799 cursorStack = class_1799.field_8037;
    private class_1799 trackedCursor = class_1799.field_8037;
    private int revision;
    @Nullable private class_5916 syncHandler;

    protected class_1703(@Nullable class_3917<?> type, int syncId) {
        this.type = type;
        this.field_7763 = syncId;
    }

    public class_3917<?> method_17358() {
        if (type == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return type;
    }

    protected class_1735 method_7621(class_1735 slot) {
        slot.field_7874 = field_7761.size();
        field_7761.add(slot);
        trackedStacks.add(class_1799.field_8037);
        return slot;
    }

    protected void method_17360(class_3913 delegate) {
        for (int i = 0; i < delegate.method_17389(); i++) {
            propertyDelegates.add(delegate);
            propertyIndices.add(i);
            trackedProperties.add(0);
        }
    }

    public class_1735 method_7611(int index) {
        return field_7761.get(index);
    }

    public boolean method_7604(class_1657 player, int id) {
        return false;
    }

    public abstract class_1799 method_7601(class_1657 player, int slot);

    public abstract boolean method_7597(class_1657 player);

    // --- syncing to the client copy ----------------------------------------------

    public void method_34248(class_5916 handler) {
        this.syncHandler = handler;
        method_34252();
    }

    public void method_34252() {
        for (int i = 0; i < field_7761.size(); i++) trackedStacks.set(i, field_7761.get(i).method_7677().method_7972());
        trackedCursor = cursorStack.method_7972();
        int[] values = new int[propertyDelegates.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = propertyValue(i);
            trackedProperties.set(i, values[i]);
        }
        List<class_1799> copies = new ArrayList<>();
        for (class_1799 stack : trackedStacks) copies.add(stack.method_7972());
        if (syncHandler != null) syncHandler.method_34261(this, copies, cursorStack.method_7972(), values);
    }

    /** Sends the slots, cursor and properties that changed since the last call. */
    public void method_7623() {
        // Minecraft's sendContentUpdates also tells registered listeners of each changed slot and
        // property; this stub only has the sync handler.
        for (int i = 0; i < field_7761.size(); i++) {
            class_1799 now = field_7761.get(i).method_7677();
            if (!class_1799.method_7973(now, trackedStacks.get(i))) {
                trackedStacks.set(i, now.method_7972());
                if (syncHandler != null) syncHandler.method_34262(this, i, now.method_7972());
            }
        }
        if (!class_1799.method_7973(cursorStack, trackedCursor)) {
            trackedCursor = cursorStack.method_7972();
            if (syncHandler != null) syncHandler.method_34263(this, cursorStack.method_7972());
        }
        for (int i = 0; i < propertyDelegates.size(); i++) {
            int now = propertyValue(i);
            if (now != trackedProperties.get(i)) {
                trackedProperties.set(i, now);
                if (syncHandler != null) syncHandler.method_34264(this, i, now);
            }
        }
    }

    private int propertyValue(int i) {
        return propertyDelegates.get(i).method_17390(propertyIndices.get(i));
    }

    public void method_7606(int id, int value) {
        propertyDelegates.get(id).method_17391(propertyIndices.get(id), value);
    }

    public void method_7619(int slot, int revision, class_1799 stack) {
        method_7611(slot).method_53512(stack);
        this.revision = revision;
    }

    public void method_7610(int revision, List<class_1799> stacks, class_1799 cursorStack) {
        for (int i = 0; i < stacks.size() && i < field_7761.size(); i++) field_7761.get(i).method_53512(stacks.get(i));
        this.cursorStack = cursorStack;
        this.revision = revision;
    }

    public int method_37421() {
        return revision;
    }

    public void method_34254(class_1799 stack) {
        this.cursorStack = stack;
    }

    // --- clicks --------------------------------------------------------------------

    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        // Only pickup and quick-move are handled; swap, clone, throw, drag and pick-all clicks do
        // nothing here, unlike Minecraft's ScreenHandler.
        switch (actionType) {
            case field_7790 -> pickup(slotIndex, button, player);
            case field_7794 -> {
                if (slotIndex < 0) return;
                class_1735 slot = method_7611(slotIndex);
                if (!slot.method_7674(player)) return;
                // Moves stacks until nothing more goes, as vanilla repeats the transfer.
                class_1799 moved = method_7601(player, slotIndex);
                while (!moved.method_7960() && class_1799.method_7984(slot.method_7677(), moved)) {
                    moved = method_7601(player, slotIndex);
                }
            }
        }
    }

    private void pickup(int slotIndex, int button, class_1657 player) {
        if (slotIndex == field_30730) {
            if (cursorStack.method_7960()) return;
            if (button == 0) {
                player.method_7328(cursorStack, true);
                cursorStack = class_1799.field_8037;
            } else {
                player.method_7328(cursorStack.method_7971(1), true);
            }
            return;
        }
        if (slotIndex < 0) return;
        class_1735 slot = method_7611(slotIndex);
        class_1799 here = slot.method_7677();
        // Minecraft first lets the clicked and cursor items handle the click themselves, as
        // bundles do; this stub goes straight to the plain pickup rules.
        if (here.method_7960()) {
            if (!cursorStack.method_7960()) {
                int count = button == 0 ? cursorStack.method_7947() : 1;
                cursorStack = slot.method_32756(cursorStack, count);
            }
        } else if (slot.method_7674(player)) {
            if (cursorStack.method_7960()) {
                int count = button == 0 ? here.method_7947() : (here.method_7947() + 1) / 2;
                cursorStack = slot.method_34264(count, Integer.MAX_VALUE, player);
            } else if (slot.method_7680(cursorStack)) {
                if (class_1799.method_31577(here, cursorStack)) {
                    int count = button == 0 ? cursorStack.method_7947() : 1;
                    cursorStack = slot.method_32756(cursorStack, count);
                } else if (cursorStack.method_7947() <= slot.method_7676(cursorStack)) {
                    class_1799 old = here;
                    slot.method_48931(cursorStack, old);
                    cursorStack = old;
                }
            } else if (class_1799.method_31577(here, cursorStack)) {
                class_1799 taken = slot.method_34264(here.method_7947(),
                        cursorStack.method_7914() - cursorStack.method_7947(), player);
                cursorStack.method_7933(taken.method_7947());
            }
        }
        slot.method_7668();
    }

    /** Moves the stack into the slot range, merging first; true when anything moved. */
    protected boolean method_7616(class_1799 stack, int startIndex, int endIndex, boolean fromLast) {
        boolean moved = false;
        if (stack.method_7946()) {
            for (int n = 0; n < endIndex - startIndex && !stack.method_7960(); n++) {
                class_1735 slot = field_7761.get(fromLast ? endIndex - 1 - n : startIndex + n);
                class_1799 here = slot.method_7677();
                if (here.method_7960() || !class_1799.method_31577(stack, here)) continue;
                int room = slot.method_7676(here) - here.method_7947();
                if (room <= 0) continue;
                int move = Math.min(room, stack.method_7947());
                stack.method_7934(move);
                here.method_7933(move);
                slot.method_7668();
                moved = true;
            }
        }
        for (int n = 0; n < endIndex - startIndex && !stack.method_7960(); n++) {
            class_1735 slot = field_7761.get(fromLast ? endIndex - 1 - n : startIndex + n);
            if (!slot.method_7677().method_7960() || !slot.method_7680(stack)) continue;
            slot.method_7673(stack.method_7971(Math.min(stack.method_7947(), slot.method_7676(stack))));
            slot.method_7668();
            moved = true;
            break;
        }
        return moved;
    }

    public void method_7595(class_1657 player) {
        // Minecraft only does this for server players, and drops the stack instead when the player
        // is dead or disconnected; this stub always offers it to the inventory.
        if (!cursorStack.method_7960()) {
            player.method_31548().method_7398(cursorStack);
            cursorStack = class_1799.field_8037;
        }
    }
}
