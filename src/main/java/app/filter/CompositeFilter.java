/*
 * Combines several FilterNode children into one filter that matches when all of them match
 * (AllCompositeFilter) or when any of them does (AnyCompositeFilter). update() must run after
 * children changes. It recounts activeCount, sums the child sizes into totalSize and rebuilds
 * sortedChildren, and matches() reads only those cached values. Because the walk follows
 * sortedChildren, smaller children are tested first, and the loop stops at the first result that
 * decides the answer. applyUpdates() is passed down to every child.
 */
package app.filter;

import item.FilterItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import text.Strings;

public abstract class CompositeFilter extends FilterNode {
   // number of children that matches() walks through
   public int activeCount = 0;
   // sum of the sizes of all children
   public int totalSize = 0;
   /**
    * Kept in insertion order for toString() and applyUpdates(); matches() never reads this list
    * directly.
    */
   public final ArrayList<FilterNode> children = new ArrayList<>();
   // the children, ordered by ascending size
   public final ArrayList sortedChildren = new ArrayList();

   @Override
   public final int getSize() {
      // Cached by update(), so it goes stale if children changes without another update() call.
      return this.totalSize;
   }

   public static final class AllCompositeFilter extends CompositeFilter {

      public AllCompositeFilter(FilterNode... filters) {
         this(Arrays.asList(filters));
      }

      public AllCompositeFilter(List filters) {
         super();
         this.children.addAll(filters);
         // Without this call activeCount stays 0, and matches() would return true for every item.
         this.update();
      }

      @Override
      public final boolean matches(FilterItem root, FilterItem item) {
         // The first child that rejects the item ends the walk with false; with no active children
         // the result is true.
         for (int index = 0; index < this.activeCount; index++) {
            if (!((FilterNode)this.sortedChildren.get(index)).matches(root, item)) {
               return false;
            }
         }

         return true;
      }

      @Override
      public final String toString() {
         return Strings.join("", this.children);
      }
   }

   public static final class AnyCompositeFilter extends CompositeFilter {

      /**
       * Neither constructor fills children or calls update(), so activeCount stays 0 and matches()
       * returns false until children are added and update() runs.
       */
      public AnyCompositeFilter() {
      }

      public AnyCompositeFilter(int capacity) {
      }

      @Override
      public final boolean matches(FilterItem root, FilterItem item) {
         // Returns true at the first child that accepts the item; an empty or never-updated filter
         // yields false.
         for (int index = 0; index < this.activeCount; index++) {
            if (((FilterNode)this.sortedChildren.get(index)).matches(root, item)) {
               return true;
            }
         }

         return false;
      }

      @Override
      public final String toString() {
         return Strings.join(", ", this.children);
      }
   }

   @Override
   public final void applyUpdates() {
      // Visits children in insertion order, not size order.
      Iterator iterator = this.children.iterator();

      while (iterator.hasNext()) {
         ((FilterNode)iterator.next()).applyUpdates();
      }
   }

   public final void update() {
      ArrayList<FilterNode> children = this.children;

      // activeCount covers every child, so matches() walks the whole sorted list unless it stops
      // early.
      this.activeCount = children.size();
      this.totalSize = 0;
      Iterator<FilterNode> iterator = children.iterator();

      while (iterator.hasNext()) {
         FilterNode child = iterator.next();
         this.totalSize += child.getSize();
      }

      ArrayList sorted = this.sortedChildren;

      sorted.clear();
      sorted.addAll(children);
      // Example: children sized 5, 1 and 3 give totalSize 9 and sortedChildren ordered 1, 3, 5;
      // List.sort is stable, so children of equal size keep their insertion order.
      sorted.sort(Comparator.comparingInt(new SizeFunction()));
   }
}
