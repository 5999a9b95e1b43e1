// Stand-in for Minecraft 1.21.1's FormattedCharSequence: one line of laid-out text.
package net.minecraft.util;

public interface FormattedCharSequence {
    String text();

    static FormattedCharSequence forward(String text) { return () -> text; }
}
