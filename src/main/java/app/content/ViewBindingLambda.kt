package app.content

import android.view.inputmethod.InputMethodManager
import app.account.Status
import databinding.FragmentEcommerceLoginBinding

/**
 * The login screen's account status (LoginFragment kind 11): once a status is stored (logged in) the keyboard goes.
 */
class ViewBindingLambda(private val kind: Int, private val binding: Any, private val inputMethodManager: InputMethodManager?) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            11 -> if (value as Status? != null) {
                inputMethodManager?.hideSoftInputFromWindow((binding as FragmentEcommerceLoginBinding).root.windowToken, 0)
            }
            else -> throw IllegalArgumentException("ViewBindingLambda kind $kind")
        }
    }
}
