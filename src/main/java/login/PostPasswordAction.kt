package login

/**
 * Input value change listener for password fields.
 */
internal class PostPasswordAction(
    private val loginViewModel: LoginViewModel,
) : Function1<String, Unit> {

    /**
     * Forwards each edited password to the view model unchanged, with no checks.
     */
    override fun invoke(password: String) {
        loginViewModel.postPassword(password)
    }
}
