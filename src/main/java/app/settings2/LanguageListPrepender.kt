/*
 * Builds a copy of the items with the hint inserted in front, leaving the input list unchanged.
 */
package app.settings2

import app.mailerror.ContentLanguageUi

class LanguageListPrepender {

    operator fun invoke(
        items: List<ContentLanguageUi>,
        hint: ContentLanguageUi
    ): List<ContentLanguageUi> {

        val mutable = items.toMutableList()

        mutable.add(0, hint)

        return mutable
    }
}
