package logging

import app.flow3.LogCategory
import app.flow3.d

/** Logs [message] at debug level under [category]'s tag. */
fun logDebug(category: LogCategory, message: String) = category.d(message)
