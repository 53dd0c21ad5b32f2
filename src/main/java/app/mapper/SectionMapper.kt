/*
 * Converts a Page into a navigation Entry; its sectors become conditions and its link comes from
 * the page path.
 */
package app.mapper

import app.model.Template
import app.navigation.NavigationEntryUtils
import link.Link
import pelvorix.asset.serialization.Page
import pelvorix.asset.serialization.Page.Kind

object SectionMapper {

  fun toSectionModel(page: Page, baseLink: Link): Entry? {
    val dest = when (page.kind) {
      Kind.WEB -> Entry.Destination.WebPage
      Kind.FACET -> Entry.Destination.ContentSelection
      Kind.SETTINGS -> Entry.Destination.Settings
      Kind.ICON_SELECT -> Entry.Destination.IconPicker
      // INVALID pages produce no destination, so toSectionModel returns null and the page is
      // skipped.
      Kind.INVALID -> null
    }

    return dest?.let {
      Entry(
        id = page.id,
        destination = dest,
        sectors = page.sectors.map(DeeplinkRoute::toCondition),
        iconId = page.icon,
        title = Template(page.title),
        link = baseLink.parseUrl(NavigationEntryUtils.joinPath(page.path, "/")).getOrThrow()
      )
    }
  }
}
