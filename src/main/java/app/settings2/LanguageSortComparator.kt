package app.settings2

import app.io.compareNullable
import app.ui.LanguageUiItem

class LanguageSortComparator<T> : Comparator<LanguageUiItem> {

    override fun compare(first: LanguageUiItem, second: LanguageUiItem): Int {
        // Orders by name only; null names sort as compareNullable defines.
        return compareNullable(first.name, second.name)
    }
}
