package app.logging

import timber.log.Timber

/** Logs [throwable] at error level. */
fun logError(throwable: Throwable) = Timber.e(throwable)
