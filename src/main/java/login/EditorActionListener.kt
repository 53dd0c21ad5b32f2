package login

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import databinding.FragmentEcommerceLoginBinding

/**
 * The password field's keyboard action (LoginFragment; the first commit's class stands nowhere): "done" hides the
 * keyboard; other actions are left to the field.
 */
internal class EditorActionListener(
    private val inputMethodManager: InputMethodManager?,
    private val binding: FragmentEcommerceLoginBinding,
) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_DONE) return false
        inputMethodManager?.hideSoftInputFromWindow(binding.root.windowToken, 0)
        return true
    }
}
