package app.flow2

/**
 * What a registration on a [ScopedFlowState] hands back: disposing it stops the callback; disposing
 * twice does nothing more.
 */
fun interface FlowRegistration {
    fun dispose()
}
