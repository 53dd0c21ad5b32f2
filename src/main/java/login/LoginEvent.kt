/*
 * A closed set of login events; success is its only case.
 */
package login

sealed class LoginEvent {
    internal class LoginEventSuccess : LoginEvent()
}
