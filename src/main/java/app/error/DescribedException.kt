package app.error

/** An [origin] failure with a [description] added; the failure screen lists each in turn. */
class DescribedException(
    val description: String,
    val origin: Throwable
) : Exception(description, origin)
