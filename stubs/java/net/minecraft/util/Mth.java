// Stand-in for Minecraft 1.21.1's Mth: the math helpers the stand-ins use.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static int floor(double value) { return (int) Math.floor(value); }

    public static double lerp(double delta, double start, double end) { return start + delta * (end - start); }
}
