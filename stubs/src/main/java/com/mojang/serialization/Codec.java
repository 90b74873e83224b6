// Stand-in for DataFixerUpper's codec: only encoding into a format is used by this mod.
package com.mojang.serialization;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);
}
