package app.evmeza

/**
 * Every operation reports back through a callback given as a String, not a function object.
 */
interface AccountApi {

    fun logIn(
        callback: String,
        username: String,
        password: String,
    )

    fun logOut(callback: String)

    fun register(callback: String)

    /** Signs up without logging in. */
    fun signUp(
        callback: String,
        username: String,
        password: String,
    ) = signUp(callback, username, password, false)

    /** Signs up with no country, currency or locale given. */
    fun signUp(
        callback: String,
        username: String,
        password: String,
        logIn: Boolean,
    ) = signUp(callback, username, password, logIn, null, null, null, null)

    /**
     * This is the fullest sign-up form; the shorter overloads take a prefix of these parameters.
     * Page script may pass null for any of the last four.
     */
    fun signUp(
        callback: String,
        username: String,
        password: String,
        logIn: Boolean,
        country: String?,
        currency: String?,
        currencies: Array<out String>?,
        locale: String?,
    )

    fun unregister(callback: String)
}
