/*
 * Returns the given button item when enabled and null otherwise, so callers can drop it.
 */
package app.feedback

import presentation.feature.settings2.MenuItem

class PageButtonItemSuspendFunction {

	suspend operator fun invoke(
		item: MenuItem.Element.ButtonItem,
		enabled: Boolean
	): MenuItem.Element.ButtonItem? {
		return if (enabled) item else null
	}
}
