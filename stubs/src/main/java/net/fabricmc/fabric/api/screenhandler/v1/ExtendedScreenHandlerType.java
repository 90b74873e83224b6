// Stand-in for Fabric API's menu type whose client menu is built from opening data sent by the server.
package net.fabricmc.fabric.api.screenhandler.v1;

import io.netty.buffer.Unpooled;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_3917;
import net.minecraft.class_7701;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public class ExtendedScreenHandlerType<T extends class_1703, D> extends class_3917<T> {
    private final ExtendedFactory<T, D> factory;
    private final class_9139<? super class_9129, D> packetCodec;

    public ExtendedScreenHandlerType(ExtendedFactory<T, D> factory, class_9139<? super class_9129, D> packetCodec) {
        super(null, class_7701.field_40182);
        this.factory = factory;
        this.packetCodec = packetCodec;
    }

    /** As in Fabric: an extended menu cannot be built without its opening data. */
    @Override
    public T create(int syncId, class_1661 inventory) {
        throw new UnsupportedOperationException("Use ExtendedScreenHandlerType.create(int, PlayerInventory, D)!");
    }

    public T create(int syncId, class_1661 inventory, D data) {
        return factory.create(syncId, inventory, data);
    }

    /** Builds the client menu from the server's opening data, written and read back through the codec as the network does. */
    @SuppressWarnings("unchecked")
    public T createFromOpeningData(int syncId, class_1661 inventory, Object data) {
        class_9129 buf = new class_9129(Unpooled.buffer(), inventory.field_7546.method_56673());
        packetCodec.encode(buf, (D) data);
        return create(syncId, inventory, packetCodec.decode(buf));
    }

    @FunctionalInterface
    public interface ExtendedFactory<T extends class_1703, D> {
        T create(int syncId, class_1661 inventory, D data);
    }
}
