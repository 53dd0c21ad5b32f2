/*
 * A plain FrameLayout with the context-and-attributes constructor, passing zero as the default
 * style attribute.
 */
package presentation.feature.navigation

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class NavigationLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0)
