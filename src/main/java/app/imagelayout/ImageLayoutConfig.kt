/*
 * Carries what ImageLayoutApplier reads; only size is mutable, so it can change between calls.
 */
package app.imagelayout

import android.content.Context
import app.model.ScaleSpec
import model.Orientation

class ImageLayoutConfig(
		val context: Context,
		val orientation: Orientation,
		size: ScaleSpec = ScaleSpec.ZERO,
		val enabled : Boolean = false // Default to disabled
) {
	var size: ScaleSpec = size
}
