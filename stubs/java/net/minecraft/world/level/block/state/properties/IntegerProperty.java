// Stand-in for Minecraft 1.21.1's IntegerProperty: whole numbers from min to max.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.stream.IntStream;

public class IntegerProperty extends Property<Integer> {
    protected IntegerProperty(String name, List<Integer> values) { super(name, values); }

    public static IntegerProperty create(String name, int min, int max) {
        // Minecraft throws for a negative min or a max not above min; this accepts both.
        return new IntegerProperty(name, IntStream.rangeClosed(min, max).boxed().toList());
    }
}
