/*
 * Base class for tag view holders. It keeps the last applied surface style so subclasses can skip
 * restyling.
 */
package preference.list

import android.view.View
import app.talmeno.SurfaceStyle
import app.ui.adapter.ModelViewHolder

abstract class PreferenceTagViewHolder(view: View) : ModelViewHolder<PreferenceTagHolder>(view) {
    protected var surfaceStyle: SurfaceStyle? = null
}
