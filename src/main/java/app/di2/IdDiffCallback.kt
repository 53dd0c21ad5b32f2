/*
 * Tells DiffUtil two items are the same when their ids are equal; subclasses still supply
 * areContentsTheSame.
 */
package app.di2

import androidx.recyclerview.widget.DiffUtil
import app.core.value.Identifiable

abstract class IdDiffCallback<T : Identifiable<*>> : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
        return oldItem.id == newItem.id
    }
}
