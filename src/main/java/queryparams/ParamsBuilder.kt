package queryparams

import attributes.ValuesMapBuilderImpl

/**
 * Mutable parameter collection that [QueryParser] fills while parsing.
 */
class ParamsBuilder(capacity: Int) : ValuesMapBuilderImpl(capacity),
    ParamsSink
