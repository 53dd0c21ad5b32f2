package app.content

/**
 * One function object for several bodies; [kind] selects the body and [source] is the value it
 * works on. This holds the kind that built code constructs: 0 (TextLibraryLoader's collector: each
 * flattened text put into the map). The other kinds stand, lines unchanged, in ContentFunction.kt,
 * which stays out of the build (7: the listed ui/DispatchFunction builds it; it comes here when
 * that joins).
 */
class ContentFunction(
    private val source: Any,
    private val kind: Int,
) : (Any?, Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?, o1: Any?): Any? = when (kind) {
        0 -> {
            (source as MutableMap<String, String>).put(o as String, o1 as String)
            Unit
        }

        else -> throw IllegalArgumentException("ContentFunction kind $kind")
    }
}
