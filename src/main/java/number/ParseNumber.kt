package number

/** A whole number when the text is one, else a decimal; null when the text is no number. */
fun parseNumber(text: String): Number? = text.trim().let { it.toLongOrNull() ?: it.toDoubleOrNull() }
