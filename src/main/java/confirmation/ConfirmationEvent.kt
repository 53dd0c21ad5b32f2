package confirmation

/**
 * Events emitted by the confirmation dialog's view model.
 */
sealed class ConfirmationEvent {
    /**
     * Both carry no data; the fragment maps each to one dialog action.
     */
    object Accept : ConfirmationEvent()
    object Dismiss : ConfirmationEvent()
}
