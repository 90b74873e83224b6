// Stand-in for DataFixerUpper's format operations (how a codec builds values of a format such as NBT).
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number number);

    T createString(String value);

    T createList(Stream<T> input);

    T createMap(Map<T, T> map);

    default T createFloat(float value) {
        return createNumeric(value);
    }
}
