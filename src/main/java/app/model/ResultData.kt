package app.model

/** The data of a [Result.Success]; null while loading or after a failure. */
val <T> Result<T>.dataOrNull: T?
    get() = (this as? Result.Success<T>)?.data
