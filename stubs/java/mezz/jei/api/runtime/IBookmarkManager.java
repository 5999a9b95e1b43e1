// Stand-in for JEI's bookmark list access.
package mezz.jei.api.runtime;

import mezz.jei.api.ingredients.ITypedIngredient;

public interface IBookmarkManager {
    boolean contains(ITypedIngredient<?> ingredient);

    boolean add(ITypedIngredient<?> ingredient);

    boolean remove(ITypedIngredient<?> ingredient);
}
