/*
 * Prefixes text with a bullet and no-break space, for list lines.
 */
package app.garnelin

object BulletFormatter : (String) -> String {

    override fun invoke(info: String) = "\u2022\u00a0$info"
}
