/*
 * Tells DiffUtil how to match license rows: two items are the same row when their license values
 * are equal, and unchanged when the whole items are equal.
 */
package app.license.list

import androidx.recyclerview.widget.DiffUtil
import app.settings3.LicenseItem

class LicenseDiffCallback : DiffUtil.ItemCallback<LicenseItem>() {
    override fun areItemsTheSame(oldItem: LicenseItem, newItem: LicenseItem): Boolean {
        return oldItem.license == newItem.license
    }

    override fun areContentsTheSame(oldItem: LicenseItem, newItem: LicenseItem): Boolean {
        return oldItem == newItem
    }
}
