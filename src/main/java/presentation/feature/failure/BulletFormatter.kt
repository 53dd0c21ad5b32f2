/*
 * Prefixes text with a bullet and a no-break space, so wrapping cannot split them.
 */
package presentation.feature.failure

private object BulletFormatter : (String) -> String {
    override fun invoke(info: String) = "•${'\u00A0'}$info"
}
