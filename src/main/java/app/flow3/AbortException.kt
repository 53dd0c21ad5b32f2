package app.flow3

/**
 * Ends a [RichResultScope]'s producing block once its failure has been sent (RichResultScope.
 * sendTerminal throws it; flowOfRichResult catches it and completes the flow without a value).
 */
class AbortException : Exception()
