// Stand-in for the Singular attribution SDK's configuration (com.singular.sdk, not served by any
// registry). Only the members that the app sets; written from its callers.
package com.singular.sdk

import android.net.Uri

class SingularConfig(val apiKey: String, val secret: String) {
    /** Settings made once per configuration and kept across later starts. */
    class Settings

    var settings: Settings? = null

    /** The link the activity was opened with. */
    var openUri: Uri? = null

    /** Gets the links that the SDK resolves. */
    var linkHandler: SingularLinkHandler? = null

    var linkTimeoutSeconds: Long = 0L

    var openedWithDeepLink: Boolean = false
}
