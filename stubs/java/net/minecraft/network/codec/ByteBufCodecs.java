// Stand-in for Minecraft 1.21.1's ByteBufCodecs: var-ints and bounded lists.
package net.minecraft.network.codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;

public final class ByteBufCodecs {
    public static final StreamCodec<FriendlyByteBuf, Integer> VAR_INT =
            StreamCodec.of(FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt);

    private ByteBufCodecs() {}

    public static <B extends FriendlyByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list(int maxSize) {
        return element -> StreamCodec.of((buf, list) -> {
            // Throws IllegalStateException both ways here; the game throws netty's
            // EncoderException when writing and DecoderException when reading.
            if (list.size() > maxSize) throw new IllegalStateException("List size " + list.size() + " is larger than " + maxSize);
            buf.writeVarInt(list.size());
            for (V value : list) element.encode(buf, value);
        }, buf -> {
            int size = buf.readVarInt();
            if (size > maxSize) throw new IllegalStateException("List size " + size + " is larger than " + maxSize);
            List<V> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) list.add(element.decode(buf));
            return list;
        });
    }
}
