package queryparams

import io.ktor.util.StringValuesBuilderImpl as ValuesMapBuilderImpl

/**
 * Mutable parameter collection that [QueryParser] fills while parsing.
 */
class ParamsBuilder(capacity: Int) : ValuesMapBuilderImpl(true, capacity),
    ParamsSink
