/*
 * Builds one LoginState from the current email, password and loading flag. It checks the email
 * format and that the password is not blank, and takes the error texts from the view model.
 */
package login

import android.util.Patterns

class LoginStateCombiner(private val viewModel: LoginViewModel) {
    fun combine(
        emailState: IndexedValue<String>,
        passwordState: IndexedValue<String>,
        isLoading: Boolean
    ): LoginState {
        val (emailFieldCount, email) = emailState
        val (passwordFieldCount, password) = passwordState
        // matches() requires the whole string to be an address.
        val emailIsValidEmailFormat = Patterns.EMAIL_ADDRESS.matcher(email).matches()
        val emailError = if (emailIsValidEmailFormat)
            null
        else
            viewModel.emailError
        // A password made only of spaces counts as blank, so it still gets the view model's
        // password error.
        val passwordError = if (password.isNotBlank())
            null
        else
            viewModel.passwordError

        // only offered when both fields are valid and no login is running
        val clearErrors = emailError == null && passwordError == null && !isLoading
        val grokClearErrors = if (clearErrors) { ClearErrors(viewModel, email, password) } else null
        // A field whose IndexedValue index is zero or less shows no error. For example, an invalid
        // email at index 0 gives a null email error, yet ClearErrors is still withheld.
        return LoginState(
            email,
            if (emailFieldCount <= 0) null else emailError,
            password,
            if (passwordFieldCount <= 0) null else passwordError,
            isLoading,
            grokClearErrors,
        )
    }
}
