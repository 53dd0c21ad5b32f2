package app.talmeno

import app.di2.IdDiffCallback

internal class MenuItemDiffCallback : IdDiffCallback<TalmeNoMenuItem>() {
    override fun areItemsTheSame(oldItem: TalmeNoMenuItem, newItem: TalmeNoMenuItem): Boolean {
        // Full equality: changing any field, such as isSelected, makes a different item.
        return oldItem == newItem
    }
}
