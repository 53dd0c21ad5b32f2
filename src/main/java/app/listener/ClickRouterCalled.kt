package app.listener

import android.view.View
import search.ui.SearchFragment

/**
 * The kinds of ClickRouter that the app builds (1: SearchFragment's bookmark-mode slider); ClickRouter.kt
 * keeps, listed, the kinds nothing builds.
 */
class ClickRouter(
    val target: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            1 -> {
                val f = target as SearchFragment
                f.searchViewModel.onSearchClick()
            }
            else -> throw IllegalArgumentException("ClickRouter kind $kind")
        }
    }
}
