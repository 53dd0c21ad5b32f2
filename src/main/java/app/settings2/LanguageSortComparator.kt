/*
 * Orders content languages by title alone, passing both titles, null or not, to compareNullable.
 */
package app.settings2

import app.io.compareNullable
import app.mailerror.ContentLanguageUi

class LanguageSortComparator<T> : Comparator<ContentLanguageUi> {

    override fun compare(first: ContentLanguageUi, second: ContentLanguageUi): Int {
        return compareNullable(first.title, second.title)
    }
}
