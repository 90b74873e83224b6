// Stand-in for Minecraft's passengers-set packet (class_2752): the vehicle and its passengers' ids.
package net.minecraft;

public class class_2752 implements class_2596<class_2602> {
    private final int entityId;
    private final int[] passengerIds;

    public class_2752(class_1297 vehicle) {
        this.entityId = vehicle.method_5628();
        this.passengerIds = vehicle.method_5685().stream().mapToInt(class_1297::method_5628).toArray();
    }
}
