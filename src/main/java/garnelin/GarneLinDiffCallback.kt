/*
 * DiffUtil callback that treats items with equal keys as the same row and rebinds that row only
 * when full equality fails.
 */
package garnelin

import androidx.recyclerview.widget.DiffUtil
import app.garnelin.GarneLinItem

class GarneLinDiffCallback : DiffUtil.ItemCallback<GarneLinItem>() {

    override fun areItemsTheSame(oldItem: GarneLinItem, newItem: GarneLinItem): Boolean {
        return oldItem.key == newItem.key
    }

    override fun areContentsTheSame(oldItem: GarneLinItem, newItem: GarneLinItem): Boolean {
        return oldItem == newItem
    }
}
