package clicks

import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import presentation.core.fragment.BaseFragment

/**
 * Click listeners over a view binding; [kind] selects which one runs. 2: the parental area's close
 * button (TalmeNoFragment): the screen whose view the binding holds closes itself.
 */
class BindingClickListener(private val binding: ViewBinding, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            2 -> FragmentManager.findFragment<BaseFragment<*>>(binding.root).sendPopSelf()
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
