/*
 * Serializable navigation targets: a route link shown as "nav:route", or a none marker shown as
 * "none".
 */
package app.link.nav

import java.io.Serializable

sealed class NavigationTarget : Serializable {
    data class NavigationLink(val route: String) : NavigationTarget() {
        override fun toString(): String = "nav:$route"
    }

    object NoneTarget : NavigationTarget() {
        override fun toString(): String = "none"
    }

}
