package app.license.list

import android.view.View
import app.device.isTelevision
import app.di2.openUrl
import app.license.License
import app.settings3.LicenseItem
import app.ui.accessibility.AccessibilityUtils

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
        AccessibilityUtils.applyTelevisionFocus(root)
    }

    // Runs on each bind; the link listener is replaced so it opens this item's license.
    return { data ->
        root.licenseItem = data
        binding.itemLicense.text = data.license.project
        binding.licenseUrl.text = data.license.toUrl()

        binding.itemLicense.setOnClickListener {
            data.license.toUrl()?.let { url -> it.context.openUrl(url) }
        }
    }
}

/** The item a licence row was last bound to (its root's tag). */
internal var View.licenseItem: LicenseItem
    get() = tag as LicenseItem
    set(value) {
        tag = value
    }

/** The licence's link: the project's page, else the first licence text's. */
internal fun License.toUrl(): String? = url ?: refs.firstNotNullOfOrNull { it.licenseUrl }

