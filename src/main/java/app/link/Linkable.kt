package app.link

/**
 * The store page's last rendered scene as a purchase reads it (app/billing/paywall/RenameClickListener): the key a
 * purchase started from it carries (the purchase's source tag), or null.
 */
interface Linkable {
    fun linkKey(): String?
}
