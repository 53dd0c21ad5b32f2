/*
 * Sets the row click listener once per binding and returns a binder that shows each file item's
 * name.
 */
package garnelin

import android.view.View
import databinding.ItemAssetPatchFileBinding
import app.garnelin.GarneLinItem

fun bindGarneLinFile(
    binding: ItemAssetPatchFileBinding,
    handler: (View) -> Unit,
): (GarneLinItem.FileItem) -> Unit {
    binding.root.setOnClickListener(handler)
    // Drops the directories and only the last extension, so a path like a/b.tar.gz shows as b.tar.
    return { item ->
        binding.fileName.text = java.io.File(item.path).nameWithoutExtension
    }
}
