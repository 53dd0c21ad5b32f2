/*
 * Adds a button's permitted sub-links to a LinkedHashSet shared with the caller. The button's
 * subLinkMap goes through filterGranted, null entries are dropped, and the set keeps
 * first-insertion order while ignoring duplicates.
 */
package app.presentation.common

import app.model.Button
import domain.resolver.ButtonLinkResolver as PermissionChecker
import app.template.TemplatePlugin
import link.Link
import link.LinkSource
import java.util.LinkedHashSet

class LinkCollector(
    private val linkFactory: LinkSource,
    private val buttonLinkResolver: PermissionChecker,
    private val templateResolver: TemplatePlugin,
    private val links: LinkedHashSet<Link>,
) {

    fun addLinks(button: Button?) {
        // A null button adds nothing.
        button ?: return
        val allowed = buttonLinkResolver.filterGranted(button.subLinkMap)
        allowed.filterNotNull().forEach { links.add(it) }
    }
}
