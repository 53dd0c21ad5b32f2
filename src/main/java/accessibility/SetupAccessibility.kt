package accessibility

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Keeps [fragment]'s floating action buttons (the grid's play and retry buttons) out of a screen reader's traversal
 * while [fabsVisible] says they may not show, and lets them back in when they may. Follows each view of the fragment
 * while it is started; may be called before the view exists (from onCreate).
 */
fun setupAccessibility(fragment: Fragment, fabsVisible: Flow<Boolean>) {
    fragment.viewLifecycleOwnerLiveData.observe(fragment) { owner ->
        owner?.lifecycleScope?.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                fabsVisible.collect { visible ->
                    val mode = if (visible) View.IMPORTANT_FOR_ACCESSIBILITY_AUTO else View.IMPORTANT_FOR_ACCESSIBILITY_NO
                    fragment.view?.let { forEachFab(it) { fab -> fab.importantForAccessibility = mode } }
                }
            }
        }
    }
}

private fun forEachFab(view: View, action: (FloatingActionButton) -> Unit) {
    if (view is FloatingActionButton) action(view)
    if (view is ViewGroup) for (i in 0 until view.childCount) forEachFab(view.getChildAt(i), action)
}
