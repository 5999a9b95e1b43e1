// Stand-in for DataFixerUpper's MapCodec: only keeps the factory a block's codec is made from.
package com.mojang.serialization;

import java.util.function.Function;

public class MapCodec<A> {
    private final Function<?, A> factory;

    public MapCodec(Function<?, A> factory) { this.factory = factory; }
}
