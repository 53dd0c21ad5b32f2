/*
 * Loads the entity through label when invoked and parses each language string against parent,
 * silently dropping any that fail to parse.
 */
package app.content

import link.Link
import pelvorix.asset.serialization.LocalizationEntity

internal class LocalizationLinksMapper(private val label: suspend () -> LocalizationEntity, private val parent: Link) {
  suspend operator fun invoke() = label()
    .languages
    .mapNotNull { parent.parse(it).getOrNull() }
}
