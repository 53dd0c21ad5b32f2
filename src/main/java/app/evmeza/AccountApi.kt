package app.evmeza

/**
 * Every operation reports back through a callback given as a String, not a function object.
 */
interface AccountApi {

    fun logIn(
        username: String,
        password: String,
        callback: String,
    )

    fun logOut(callback: String)

    fun register(callback: String)

    fun signUp(
        username: String,
        password: String,
        callback: String,
    )

    fun signUp(
        username: String,
        password: String,
        callback: String,
        logIn: Boolean,
    )

    /**
     * This is the fullest sign-up form; the shorter overloads take a prefix of these parameters.
     */
    fun signUp(
        username: String,
        password: String,
        callback: String,
        logIn: Boolean,
        firstName: String,
        lastName: String,
        categories: Array<String>,
        invitationId: String,
    )

    fun unregister(callback: String)
}
