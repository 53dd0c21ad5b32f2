package stage

import app.io.asEffect
import app.stage.StageScreen
import arrow.core.Either
import domain.repository.StoreFlows
import kotlinx.coroutines.flow.FlowCollector
import link.Link
import link.ResolvedLink

class SwapResultCollector(
    private val collector: FlowCollector<Either<Throwable, StageScreen>>,
    private val link: Link,
    private val storeFlows: StoreFlows
) : FlowCollector<Either<Throwable, ResolvedLink>> {
    /**
     * A Left is re-emitted as is, and only a Right triggers a screen load.
     */
    override suspend fun emit(value: Either<Throwable, ResolvedLink>) {
        collector.emit(
            when (value) {
                is Either.Right -> {
                    value.value as ResolvedLink
                    // The screen is loaded for the constructor's link, not the resolved one, and
                    // its result is emitted (the screen that a stage link loads is its StageScreen).
                    storeFlows.loadStage(link).asEffect().invoke()
                }

                is Either.Left -> value
            }
        )
    }
}
