package login

/**
 * Input value change listener for username fields.
 */
internal class PostUsernameAction(
    private val loginViewModel: LoginViewModel,
) : Function1<String, Unit> {

    /**
     * Forwards each edited username to the view model unchanged, with no checks.
     */
    override fun invoke(username: String) {
        loginViewModel.postUsername(username)
    }
}
