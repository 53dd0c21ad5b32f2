/*
 * Returns the given info item when enabled and null otherwise, so callers can drop it.
 */
package app.feedback

import presentation.feature.settings2.MenuItem

class LabelItemSuspendFunction {

	suspend operator fun invoke(
		item: MenuItem.Element.InfoItem,
		enabled: Boolean
	): MenuItem.Element.InfoItem? {
		return if (enabled) item else null
	}
}
