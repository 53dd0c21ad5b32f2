package events

import android.text.method.PasswordTransformationMethod
import databinding.FragmentEcommerceLoginBinding

/**
 * The password toggle's concealed state on the password field (LoginFragment kind 2; as the first commit's
 * app/wheel/MultiActionLambda does it for its password binding): concealed hides the characters.
 */
class ConcealedStateHandler(private val binding: Any, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            2 -> (binding as FragmentEcommerceLoginBinding).passwordField.transformationMethod =
                if (value as Boolean) PasswordTransformationMethod() else null
            else -> throw IllegalArgumentException("ConcealedStateHandler kind $kind")
        }
    }
}
