/*
 * Names the mutable ktor string-values builder type that ParamsBuilder implements.
 */
package queryparams

import io.ktor.util.StringValuesBuilder as ValuesMapBuilder

interface ParamsSink: ValuesMapBuilder
