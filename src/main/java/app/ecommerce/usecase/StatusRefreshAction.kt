/*
 * Asks the status use case to refresh by emitting Unit on its trigger.
 */
package app.ecommerce.usecase

class StatusRefreshAction(private val useCase: StatusUseCase) {
    suspend operator fun invoke(value: Unit) {
        useCase.refreshTrigger.emit(Unit)
    }
}
