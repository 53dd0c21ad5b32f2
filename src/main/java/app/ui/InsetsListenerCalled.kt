package app.ui

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import search.databinding.FragmentSearchBinding

/**
 * The kinds of InsetsListener that the app builds (3: SearchFragment's window insets: the system bars pad
 * the screen's root, the insets go on unchanged). InsetsListener.kt keeps, listed, the members of another
 * program's version that nothing builds.
 */
class InsetsListener(
    private val kind: Int,
    private val target: Any?,
    private val host: Any?,
) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            3 -> {
                val binding = target as FragmentSearchBinding
                val bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                binding.root.updatePadding(left = bars.left, top = bars.top, right = bars.right, bottom = bars.bottom)
            }
            else -> throw IllegalArgumentException("InsetsListener kind $kind")
        }
        return windowInsets
    }
}
