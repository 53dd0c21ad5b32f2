/*
 * Returns the id of a pair's release.value; INSTANCE is one shared selector.
 */
package app.search.suggest

class ReleaseKeywordSelector : (KeywordReleasePair2) -> Any? {

    override fun invoke(pair: KeywordReleasePair2): Any? {
        return pair.release.value.id
    }

    companion object {

        val INSTANCE = ReleaseKeywordSelector()
    }
}
