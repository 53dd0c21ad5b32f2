/*
 * Extracts a FilterNode's getSize() as an int key; CompositeFilter.update() uses it to sort
 * children by ascending size.
 */
package app.filter;

import java.util.function.ToIntFunction;

public final class SizeFunction implements ToIntFunction {
   @Override
   public final int applyAsInt(Object o) {
      return ((FilterNode)o).getSize();
   }
}
