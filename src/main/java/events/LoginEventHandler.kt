package events

import login.LoginEvent
import login.LoginFragment

/**
 * The login screen's events (LoginFragment kind 6; the first commit's body stands, unchanged, in the moved-aside
 * app/wheel/WheelCallbacks.kt). Only success is an event; the first commit then opened the fragment's url, a form of
 * app.di2.openFragmentUrl that stands nowhere, and the view model written here sends no event.
 */
class LoginEventHandler(private val receiver: Any?, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            6 -> {
                receiver as LoginFragment
                check(value is LoginEvent.LoginEventSuccess)
            }
            else -> throw IllegalArgumentException("LoginEventHandler kind $kind")
        }
    }
}
