/*
 * Supplies a new, empty FilterItemList on every get() call, so callers get a list that detaches
 * and validates its items.
 */
package app.filter;

import java.util.function.Supplier;

public final class ListSupplier implements Supplier {
   @Override
   public final Object get() {
      return new FilterItemList();
   }
}
