// Stand-in for the Singular attribution SDK (com.singular.sdk, not served by any registry): the
// callback that gets a link the SDK resolved.
package com.singular.sdk

fun interface SingularLinkHandler {
    fun onResolved(link: String)
}
