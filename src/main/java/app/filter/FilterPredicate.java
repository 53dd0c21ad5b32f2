/*
 * Adapts a FilterNode to java.util.function.Predicate by fixing the root item, so that test()
 * checks a candidate with filter.matches(root, candidate).
 */
package app.filter;

import item.FilterItem;
import item.RootItem;

import java.util.function.Predicate;

public final class FilterPredicate implements Predicate {
   public final FilterNode filter;
   public final FilterItem item;

   public FilterPredicate(FilterNode filter, RootItem item) {
      this.filter = filter;
      this.item = item;
   }

   public final Predicate and(Predicate other) {
      return Predicate.super.and(other);
   }

   public final Predicate negate() {
      return Predicate.super.negate();
   }

   public final Predicate or(Predicate other) {
      return Predicate.super.or(other);
   }

   @Override
   public final boolean test(Object o) {
      // An argument that is not a FilterItem throws ClassCastException here.
      FilterItem candidate = (FilterItem)o;
      return this.filter.matches(this.item, candidate);
   }
}
