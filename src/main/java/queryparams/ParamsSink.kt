package queryparams

import attributes.ValuesMapBuilder

/**
 * Adds nothing to ValuesMapBuilder. It marks builders that hold query parameters.
 */
interface ParamsSink: ValuesMapBuilder
