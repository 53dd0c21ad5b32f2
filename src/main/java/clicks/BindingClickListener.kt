package clicks

import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import databinding.FragmentEcommerceLoginBinding
import presentation.core.fragment.BaseFragment

/**
 * Click listeners over a view binding; [kind] selects which one runs. 2: the parental area's close
 * button (TalmeNoFragment): the screen whose view the binding holds closes itself.
 */
class BindingClickListener(private val binding: ViewBinding, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            2 -> FragmentManager.findFragment<BaseFragment<*>>(binding.root).sendPopSelf()
            // The login screen's password toggle (LoginFragment): a click flips the concealed state.
            6 -> (binding as FragmentEcommerceLoginBinding).passwordToggle.run { setConcealed(!concealedFlow.getValue()) }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
