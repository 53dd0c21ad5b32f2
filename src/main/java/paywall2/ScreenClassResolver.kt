/*
 * Chooses the fragment class that displays a navigation argument. For a PaywallScene it branches
 * first on whether the page is web or native, then on the page's window style.
 */
package paywall2

import androidx.fragment.app.Fragment
import app.di2.Factory
import app.model.PaywallScene
import app.model.PaywallScene.NativePage
import app.model.PaywallScene.WebPage
import app.model.ScreenStyle
import paywall.web.PaywallWebFragment
import paywall.web.PaywallWebSheet
import kotlin.reflect.KClass

class ScreenClassResolver : Factory<Any?, KClass<out Fragment>> {
    override fun create(arg: Any?): KClass<out Fragment>? {
        // Anything that isn't a PaywallScene, or a scene whose page is neither WebPage nor
        // NativePage, gives null; a NativePage with Fullscreen style resolves to PaywallSheet, and
        // with Dialog style to PaywallDialog.
        return when (arg) {
            is PaywallScene -> when (val page = arg.page) {
                is WebPage -> when (page.windowSettings) {
                    is ScreenStyle.Dialog -> PaywallWebSheet::class
                    is ScreenStyle.Fullscreen -> PaywallWebFragment::class
                }
                is NativePage -> when (page.windowSettings) {
                    is ScreenStyle.Dialog -> PaywallDialog::class
                    is ScreenStyle.Fullscreen -> PaywallSheet::class
                }
                else -> null
            }
            else -> null
        }
    }
}
