/*
 * Keeps a list of FilterItem objects and tells each item when it leaves or is replaced. clear()
 * and both remove methods call detach() on the removed item. set() and replaceAll() run
 * ItemChecks.validate on the newcomer before storing it, then call replaceWith() on the item it
 * displaced. clone() builds a new list from each item's copy(), and toString() renders one element
 * per line; the remaining overrides only forward to ArrayList or the List defaults.
 */
package app.filter;

import item.FilterItem;
import item.FilterItemBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.function.IntFunction;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.stream.Collector;
import java.util.stream.Stream;

import text.JoinAccumulator;
import text.JoinCombiner;
import text.JoinFinisher;
import text.Strings;

import validation.ItemChecks;

public final class FilterItemList extends ArrayList implements List {

   public FilterItemList() {
   }

   public FilterItemList(int capacity) {
      super(capacity);
   }

   @Override
   public final void clear() {
      // Each item is detached while it is still in the list, and only then does super.clear()
      // empty it.
      Iterator iterator = this.iterator();

      while (iterator.hasNext()) {
         ((FilterItem)iterator.next()).detach();
      }

      super.clear();
   }

   @Override
   public final Object clone() {
      // Sized to the current length; each slot of the new list holds the element's copy() result
      // rather than the element itself.
      FilterItemList copy = new FilterItemList(this.size());
      Iterator iterator = this.iterator();

      while (iterator.hasNext()) {
         copy.add(((FilterItem)iterator.next()).copy());
      }

      return copy;
   }

   @Override
   public final void forEach(Consumer action) {
      super.forEach(action);
   }

   @Override
   public final boolean remove(Object o) {
      // super.remove(int) is used so that this class's remove(int), which also detaches, does not
      // run and detach() happens once; only the first equal element is removed.
      int index = this.indexOf(o);
      if (index == -1) {
         return false;
      } else {
         ((FilterItem)super.remove(index)).detach();
         return true;
      }
   }

   @Override
   public final Stream parallelStream() {
      return List.super.parallelStream();
   }

   @Override
   public final Object remove(int index) {
      // The cast requires a FilterItem; the item is detached only after it has left the list.
      FilterItemBase removed = (FilterItem)super.remove(index);
      removed.detach();
      return removed;
   }

   @Override
   public final boolean removeAll(Collection collection) {
      Iterator iterator = collection.iterator();

		boolean changed;
      // Each element of the collection removes at most one match, through remove(Object) so that
      // it is detached. Example: list [a, a, b] with collection [a] becomes [a, b] and returns
      // true.
      for (changed = false; iterator.hasNext(); changed |= this.remove(iterator.next())) {
      }

      return changed;
   }

   @Override
   public final boolean removeIf(Predicate filter) {
      Iterator iterator = this.iterator();
		boolean changed = false;

      while (iterator.hasNext()) {
         boolean removed;
         // Elements are cast to FilterItem before the predicate sees them; removals go through the
         // iterator, which keeps the walk valid while the list shrinks.
         if (filter.test((FilterItem)iterator.next())) {
            iterator.remove();
            removed = true;
         } else {
            removed = false;
         }

         changed |= removed;
      }

      return changed;
   }

   @Override
   public final void replaceAll(UnaryOperator operator) {
      for (int index = 0; index < this.size(); index++) {
         FilterItem current = (FilterItem)this.get(index);
         FilterItem replacement = (FilterItem)operator.apply(current);
         // Validation runs before the slot changes; super.set skips this class's set(), which
         // would validate and call replaceWith() a second time.
         ItemChecks.validate(replacement);
         ((FilterItem)super.set(index, replacement)).replaceWith(replacement);
      }
   }

   @Override
   public final boolean retainAll(Collection collection) {
      Iterator iterator = this.iterator();
		boolean changed = false;

      while (iterator.hasNext()) {
         boolean removed;
         // Keeps only the elements the collection contains; every other one is dropped through the
         // iterator.
         if (!collection.contains((FilterItem)iterator.next())) {
            iterator.remove();
            removed = true;
         } else {
            removed = false;
         }

         changed |= removed;
      }

      return changed;
   }

   @Override
   public final Object set(int index, Object element) {
      FilterItem replacement = (FilterItem)element;
      // If validation throws, the list is left unchanged, because super.set has not run yet.
      ItemChecks.validate(replacement);
      FilterItemBase previous = (FilterItem)super.set(index, replacement);
      // The displaced item is told about its replacement and is then returned, as List.set
      // requires.
      previous.replaceWith(replacement);
      return previous;
   }

   @Override
   public final void sort(Comparator comparator) {
      super.sort(comparator);
   }

   @Override
   public final Spliterator spliterator() {
      return super.spliterator();
   }

   @Override
   public final Stream stream() {
      return List.super.stream();
   }

   @Override
   public final Object[] toArray(IntFunction generator) {
      return List.super.toArray(generator);
   }

   @Override
   public final String toString() {
      // Each element is turned into text by GridFragment, and the pieces are collected through a
      // Strings.Joiner built with a newline separator.
      Stream stream = this.stream().map(new GridFragment());
      String[] cache = Strings.CACHE;
      return (String)stream.collect(Collector.of(() -> new Strings.Joiner("\n"), new JoinAccumulator(), new JoinCombiner(), new JoinFinisher()));
   }

   /**
    * The _2 variants return the same java.util types as the unsuffixed ones.
    */
   public final Stream parallelStream_2() {
      return List.super.parallelStream();
   }

   public final Spliterator spliterator_2() {
      return super.spliterator();
   }

   public final Stream stream_2() {
      return List.super.stream();
   }
}
