package serialization

/**
 * How a Serializer reads a model: strict decoding fails on keys the model does not know, non-strict
 * decoding skips them and accepts lenient JSON.
 */
data class DecodeOptions(val isStrict: Boolean = true) {
    /** Options built from flag bits; no flag is defined, so every flag value gives the defaults. */
    constructor(@Suppress("UNUSED_PARAMETER") flags: Int) : this()
}
