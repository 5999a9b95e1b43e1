// Stand-in for Minecraft 1.21.1's FoodProperties: the food component's nutrition and saturation.
package net.minecraft.world.food;

/**
 * Only nutrition and saturation; Minecraft's record has more fields.
 */
public record FoodProperties(int nutrition, float saturation) {
}
