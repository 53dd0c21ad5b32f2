/*
 * Three singleton actions a confirmation screen reports: close, subscribe, back.
 */
package billing.confirm

sealed class ConfirmationAction {
    internal object CloseAction : ConfirmationAction()

    internal object SubscribeAction : ConfirmationAction()

    internal object BackAction : ConfirmationAction()
}
