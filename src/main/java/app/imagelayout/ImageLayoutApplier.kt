/*
 * Sets one axis of an image view's ConstraintLayout size from an ImageLayoutConfig, touching only
 * width or height as chosen by the orientation. A Point spec becomes a fixed pixel dimension, and
 * a Factor spec becomes a percent-of-parent match-constraint dimension. When the config is enabled
 * and the device is classified as a television, pixel sizes are raised to at least the safe inset
 * and percents to at least 0.05. Otherwise every margin is zero, so the spec passes through
 * unchanged.
 */
package app.imagelayout

import app.io.dpToPx
import androidx.constraintlayout.widget.ConstraintLayout
import app.flow3.DeviceClassifier
import app.model.ScaleSpec
import model.Orientation
import accessibility.AccessibilityUtils
import kotlin.math.max

object ImageLayoutApplier {
	fun applyLayout(config: ImageLayoutConfig, params: ConstraintLayout.LayoutParams) {
		val context = config.context

		// Calculate margins - only if enabled
		val horizontalMargin = if (config.enabled && DeviceClassifier.isTelevision(context))
			AccessibilityUtils.horizontalSafeInset(context) else 0

		// All four margins share the same enabled-and-television test, so they are either all
		// active or all zero; with zero, the max() calls below return the spec itself.
		val verticalMargin = if (config.enabled && DeviceClassifier.isTelevision(context))
			AccessibilityUtils.verticalSafeInset(context) else 0

		val horizontalHeaderMargin = if (config.enabled && DeviceClassifier.isTelevision(context))
			0.05f else 0f

		val verticalFooterMargin = if (config.enabled && DeviceClassifier.isTelevision(context))
			0.05f else 0f

		val size = config.size
		when (size) {
			is ScaleSpec.Point -> {
				// The dp value is converted to pixels, then toInt truncates toward zero. On an
				// enabled television, 40 px against a 48 px inset gives 48; 60 px gives 60.
				val sizeValue = dpToPx(size.value, context).toInt()
				when (config.orientation) {
					Orientation.HORIZONTAL -> {
						// Use max of provided size and margin
						val finalSize = max(sizeValue, horizontalMargin)
						params.width = finalSize
						params.matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_SPREAD
						// Under SPREAD the percent field does not size the view; 1f is the
						// library's default value for it.
						params.matchConstraintPercentWidth = 1f
					}

					Orientation.VERTICAL -> {
						// Use max of provided size and margin
						val finalSize = max(sizeValue, verticalMargin)
						params.height = finalSize
						params.matchConstraintDefaultHeight = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_SPREAD
						params.matchConstraintPercentHeight = 1f
					}
				}
			}

			is ScaleSpec.Factor -> {
				when (config.orientation) {
					Orientation.HORIZONTAL -> {
						// With width 0 the view needs both horizontal constraints for the percent
						// to apply.
						params.width = 0 // ConstraintSet.MATCH_CONSTRAINT
						params.matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_PERCENT
						// Use max of provided percent and header margin
						val finalWeight = max(size.value, horizontalHeaderMargin)
						// On an enabled television, a Factor of 0.02 becomes 0.05 and 0.3 stays
						// 0.3; on other devices 0.02 stays 0.02.
						params.matchConstraintPercentWidth = finalWeight
					}

					Orientation.VERTICAL -> {
						params.height = 0 // ConstraintSet.MATCH_CONSTRAINT
						params.matchConstraintDefaultHeight = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_PERCENT
						// Use max of provided percent and footer margin
						val finalWeight = max(size.value, verticalFooterMargin)
						params.matchConstraintPercentHeight = finalWeight
					}
				}
			}
		}
	}
}
