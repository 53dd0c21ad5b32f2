/*
 * Adapts a DiffUtilDataHolder of license items to RecyclerView rows, each built from a freshly
 * inflated ItemLicenseBinding and set up through bindLicense.
 */
package app.license.list

import android.view.ViewGroup
import app.license.License
import app.settings3.LicenseItem
import app.ui.adapter.BindingAdapter
import app.ui.adapter.BindingViewHolder
import app.ui.adapter.DataHolderAdapter.DiffUtilDataHolder
import app.ui.adapter.ModelViewHolder
import app.di5.layoutInflater

class LicenseListAdapter(
    dataHolder: DiffUtilDataHolder<LicenseItem>,
    private val listener: (License) -> Unit,
) : BindingAdapter<LicenseItem>(dataHolder) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModelViewHolder<LicenseItem> {
        val binding = ItemLicenseBinding.inflate(parent.layoutInflater, parent, false)
        // Every holder gets the same listener, so a click on any row reaches the single callback
        // this adapter was constructed with.
        return BindingViewHolder(binding, listener, ::bindLicense)
    }
}
