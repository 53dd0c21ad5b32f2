/*
 * Creates a new ParamsBuilder with initial capacity 8 each time QueryParser parses a non-empty
 * query.
 */
package queryparams

object ParamsBuilderFactory {
    @JvmStatic
    fun create() = ParamsBuilder(8)
}
