package app.license.list

import android.view.View
import app.content2.makeFocusable
import app.flow3.isTelevision
import app.license.License
import app.settings3.LicenseItem

// Sets up a license row's click and TV focus handling and returns the function that binds an item to it.
fun bindLicense(
    binding: ItemLicenseBinding,
    clickListener: (License) -> Unit,
): (LicenseItem) -> Unit {
    // Set once on the root, so it reads the license from the clicked view at click time.
    val onClick = View.OnClickListener {
        clickListener(it.licenseItem.license)
    }

    val root = binding.root
    root.setOnClickListener(onClick)

    if (root.context.isTelevision()) {
        root.makeFocusable()
    }

    // Runs on each bind; the link listener is replaced so it opens this item's license.
    return { data ->
        binding.licenseUrl.text = data.license.toUrl()

        binding.itemLicense.setLinkOnClickListener {
            it.context.openUrl(data.license)
        }
    }
}
