package app.display

import android.content.Context

/** The height of the system navigation bar in pixels (0 where the system has none). */
val Context.navigationBarInset: Int
    get() {
        val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
