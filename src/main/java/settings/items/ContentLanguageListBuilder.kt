/*
 * Copies the list and prepends the selection at index 0, so any existing equal entry stays.
 */
package settings.items

import app.language.ContentLanguage

class ContentLanguageListBuilder {

  fun build(
    items: List<ContentLanguage>,
    selection: ContentLanguage,
  ): List<ContentLanguage> =
    items.toMutableList()
      .apply {
        add(0, selection)
      }
}
