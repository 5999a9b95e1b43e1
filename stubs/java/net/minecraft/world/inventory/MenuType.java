// Stand-in for Minecraft 1.21.1's MenuType: the kind of a container menu.
package net.minecraft.world.inventory;

public final class MenuType<T extends AbstractContainerMenu> {
    /**
     * Not registered and has no factory, unlike Minecraft.
     */
    public static final MenuType<DispenserMenu> GENERIC_3x3 = new MenuType<>();
}
