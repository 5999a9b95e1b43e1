// Stand-in for JEI's runtime: the bookmark list, the ingredient under the mouse, and typed item ingredients.
package mezz.jei.library.runtime;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.runtime.IBookmarkManager;
import mezz.jei.api.runtime.IIngredientListOverlay;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

public class JeiRuntime implements IJeiRuntime, IIngredientListOverlay, IBookmarkManager, IIngredientManager {
    private final List<ITypedIngredient<?>> bookmarks = new ArrayList<>();
    private ITypedIngredient<?> underMouse;

    @Override public IIngredientListOverlay getIngredientListOverlay() { return this; }
    @Override public IBookmarkManager getBookmarkManager() { return this; }
    @Override public IIngredientManager getIngredientManager() { return this; }

    @Override public Optional<ITypedIngredient<?>> getIngredientUnderMouse() { return Optional.ofNullable(underMouse); }

    public void setIngredientUnderMouse(ITypedIngredient<?> ingredient) { underMouse = ingredient; }

    public List<ITypedIngredient<?>> getBookmarks() { return List.copyOf(bookmarks); }

    @Override public boolean contains(ITypedIngredient<?> ingredient) { return bookmarks.contains(ingredient); }
    @Override public boolean add(ITypedIngredient<?> ingredient) { return !contains(ingredient) && bookmarks.add(ingredient); }
    @Override public boolean remove(ITypedIngredient<?> ingredient) { return bookmarks.remove(ingredient); }

    @Override
    public <V> Optional<ITypedIngredient<V>> createTypedIngredient(IIngredientType<V> type, V ingredient, boolean normalize) {
        if (ingredient instanceof ItemStack stack && stack.isEmpty()) return Optional.empty();
        V value = normalize && ingredient instanceof ItemStack stack ? type.getIngredientClass().cast(stack.copyWithCount(1)) : ingredient;
        return Optional.of(new Typed<>(type, value, uid(value)));
    }

    /** Items are told apart by id and custom data, as JEI's subtype interpreters do. */
    private static String uid(Object ingredient) {
        if (!(ingredient instanceof ItemStack stack)) return String.valueOf(ingredient);
        return BuiltInRegistries.ITEM.getKey(stack.getItem()) + String.valueOf(stack.get(DataComponents.CUSTOM_DATA) == null ? "" : stack.get(DataComponents.CUSTOM_DATA).copyTag());
    }

    private record Typed<T>(IIngredientType<T> getType, T getIngredient, String uid) implements ITypedIngredient<T> {
        @Override public boolean equals(Object o) { return o instanceof Typed<?> other && other.uid.equals(uid); }
        @Override public int hashCode() { return uid.hashCode(); }
    }
}
