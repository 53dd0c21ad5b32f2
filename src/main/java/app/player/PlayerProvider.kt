package app.player

import android.content.Context
import presentation.widget.LinkTextView

// The kind of PlayerProvider that nothing builds (PlayerProvider(context, 0) is the only construction), lines unchanged.
internal class PlayerProviderInternals(val context: Context, val kind: Int) {
    fun invoke(): Any {
        return when (kind) {
            else -> {
                LinkTextView.defaultValue
                context
            }
        }
    }
}
