// Stand-in for DataFixerUpper's map codec (blocks' codecs); a unit codec that stands for its value.
package com.mojang.serialization;

import java.util.function.Supplier;

public abstract class MapCodec<A> {
    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            @Override
            public A decodeUnit() {
                return value.get();
            }
        };
    }

    /** The value this codec decodes to. */
    public abstract A decodeUnit();
}
