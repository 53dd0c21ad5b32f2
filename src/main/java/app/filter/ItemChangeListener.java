/*
 * Callback contract for being told that an item was inserted at, or removed from, a given index.
 */
package app.filter;

import item.FilterItemBase;

public interface ItemChangeListener {

   void onItemInserted(FilterItemBase item, int index);

   void onItemRemoved(FilterItemBase item, int index);
}
