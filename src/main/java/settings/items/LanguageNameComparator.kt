package settings.items

import app.io.compareNullable
import app.mailerror.ContentLanguageUi

/** Orders content languages by their display name. */
class LanguageNameComparator<T> : Comparator<ContentLanguageUi> {
    /**
     * Ordering between names, including null ones, comes from compareNullable.
     */
    override fun compare(
        o1: ContentLanguageUi,
        o2: ContentLanguageUi,
    ): Int = compareNullable(o1.title, o2.title)
}
