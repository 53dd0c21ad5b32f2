package queryparams

import attributes.ValuesMapImpl

class ImmutableParameters(values: Map<String, List<String>>):
    ValuesMapImpl(values), ParamsHolder {
    /**
     * Prints as "Parameters " followed by the entries, for logging.
     */
    override fun toString() = "Parameters ${entries()}"
}
