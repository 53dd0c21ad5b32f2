package queryparams

import io.ktor.util.StringValuesImpl as ValuesMapImpl

class ImmutableParameters(values: Map<String, List<String>>):
    ValuesMapImpl(true, values), ParamsHolder {
    /**
     * Prints as "Parameters " followed by the entries, for logging.
     */
    override fun toString() = "Parameters ${entries()}"
}

/** The one empty parameter set: what [QueryParser.parseQuery] returns for an empty query. */
val EmptyParams: ParamsHolder = ImmutableParameters(emptyMap())
