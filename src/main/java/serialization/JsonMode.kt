package serialization

/**
 * The variant of Json that the serializer module builds; one Json and one Serializer are bound per
 * mode. DEFAULT decodes input as given; LENIENT also accepts malformed JSON (unquoted keys and
 * strings).
 */
enum class JsonMode { DEFAULT, LENIENT }
