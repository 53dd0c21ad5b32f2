/*
 * Maps access options into AccessOptions: the fallback URL is parsed against baseUrl (absent stays
 * null, malformed throws), and the category and fallback title are wrapped.
 */
package app.mapper

import link.Link
import app.model.AccessCategory
import app.model.AccessOptions
import app.model.Template
import app.util.either.getOrThrow
import pelvorix.asset.serialization.AccessOptionsEntity

internal fun AccessOptionsEntity.toPlay(baseUrl: Link): AccessOptions = AccessOptions(
    AccessCategory(category),
    showPaywallOnEnter,
    showPaywallOnReturn,
    paywallOptions = AccessOptions.PaywallOptions(
        fallbackNavigationLink = fallbackNavigationUrl?.run(baseUrl::parseUrl)?.getOrThrow(),
        fallbackNavigationTitle = fallbackNavigationTitle?.run(::Template)
    )
)
