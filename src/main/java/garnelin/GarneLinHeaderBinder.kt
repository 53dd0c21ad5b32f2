/*
 * Returns a binder that shows a header item's config name as its title and its enabled flag on the
 * switch.
 */
package garnelin

import android.view.View
import databinding.ItemAssetPatchBinding
import app.garnelin.GarneLinItem

fun bindGarneLinHeader(
    binding: ItemAssetPatchBinding,
    handler: (View) -> Unit,
): (GarneLinItem.HeaderItem) -> Unit = { item ->
    binding.title.text = item.config.name
    binding.switchView.isChecked = item.enabled
}
