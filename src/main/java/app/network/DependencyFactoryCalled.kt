package app.network

import menu.MenuScreen

/**
 * The variants of DependencyFactory that something builds: 14 (PaywallWebPageFragment's web page
 * dependencies), which the dispatcher's last branch serves. DependencyFactory.kt keeps, out of the
 * build (moved aside), variants 0-13, which nothing builds.
 */
internal class DependencyFactory(
    val target: Any,
    val variant: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        return when (variant) {
            else -> listOf((target as MenuScreen).selectedEntry)
        }
    }
}
