package queryparams

import io.ktor.util.StringValues as ValuesMap

/**
 * Read-only query parameters, as returned by [QueryParser.parseQuery].
 */
interface ParamsHolder: ValuesMap {
    /**
     * Empty companion lets extensions be declared on ParamsHolder.Companion.
     */
    companion object;
}
