package app.talmeno

import app.di2.IdDiffCallback

internal class MenuItemDiffCallback : IdDiffCallback<TalmeNoMenuItem>() {
    override fun areContentsTheSame(oldItem: TalmeNoMenuItem, newItem: TalmeNoMenuItem): Boolean {
        // Full equality: changing any field, such as isSelected, redraws the row.
        return oldItem == newItem
    }
}
