package app.ecommerce.status

/**
 * The membership card of the status screen: the resolved status title, the signed-in user name,
 * the membership's name (empty without a subscription) and the sign-out button.
 */
internal data class CardHost(
    val title: String,
    val username: String,
    val membership: String,
    val signOutButton: SignOutButton?,
) {
    /** onClick is null while a sign-out is running. */
    data class SignOutButton(
        val isLoggingOut: Boolean,
        val onClick: (() -> Unit)?,
    )
}
