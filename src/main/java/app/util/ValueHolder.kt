package app.util

/** A mutable box shared between a registration and the job it started. */
class ValueHolder<T>(@Volatile var value: T)
