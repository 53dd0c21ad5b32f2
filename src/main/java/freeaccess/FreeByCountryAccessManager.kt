/*
 * Maps the stream of free-country codes to access states: a non-null code yields Granted and null
 * yields Denied. The code flow is built once when the manager is created and passed through
 * share(). Each collect wraps the downstream collector in a mapping collector and forwards the
 * upstream values through it.
 */
package freeaccess

import app.access.AccessManager
import app.access.AccessState
import app.content2.share
import app.paywall2.FreeCountryCodeFlow
import app.paywall2.FreeCountryInputs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FreeByCountryAccessManager(
    freeByCountryUseCase: FreeCountryInputs
) : AccessManager {

    private val flow = FreeByCountryAccessFlow(
        FreeCountryCodeFlow(
            freeByCountryUseCase.contentFlowUseCase.contentFlow,
            freeByCountryUseCase
        ).share()
    )

    override fun accessStates(): Flow<AccessState> {
        return flow
    }

    private class FreeByCountryAccessFlow(
        private val upstream: Flow<String?>
    ) : Flow<AccessState> {

        override suspend fun collect(collector: FlowCollector<AccessState>) {
            upstream.collect(FreeByCountryAccessCollector(collector))
        }

        private class FreeByCountryAccessCollector(
            private val collector: FlowCollector<AccessState>
        ) : FlowCollector<String?> {

            /**
             * One state is emitted per upstream value, repeats included, because no filtering
             * happens here.
             */
            override suspend fun emit(value: String?) {
                collector.emit(
                    if (value != null) AccessState.Granted
                    else AccessState.Denied
                )
            }
        }
    }
}
