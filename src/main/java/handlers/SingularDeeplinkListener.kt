package handlers

import app.deeplink.SingularInitPresenter
import com.singular.sdk.SingularLinkHandler

/** Hands a link that Singular resolved to the app's deeplink manager. */
class SingularDeeplinkListener(private val presenter: SingularInitPresenter) : SingularLinkHandler {
    override fun onResolved(link: String) {
        presenter.deeplinkManager.sendUri(link)
    }
}
