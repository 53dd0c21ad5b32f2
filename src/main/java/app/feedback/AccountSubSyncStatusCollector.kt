/*
 * Turns one upstream status result into menu items for a status row. A failed result, a null
 * status or a status without a warning yields a single null. Otherwise every item from RateLimit
 * is forwarded, fed by a de-duplicated ModuleFlag flow over a time flow and the status.
 */
package app.feedback

import android.content.Context
import app.account.StatusExtended
import app.template.TemplatePlugin
import app.variable.VariableScope
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import presentation.feature.settings2.MenuItem
import app.flow3.TimeFlowFactory

class AccountSubSyncStatusCollector(
    private val model: MenuItem.Element.StatusItem,
    private val context: Context,
    private val handler: TemplatePlugin,
    private val launcher: VariableScope,
) {

    suspend operator fun invoke(
        collector: FlowCollector<MenuItem?>,
        upstreamValue: Either<*, StatusExtended?>
    ) {
        // getOrNull turns a failure into null, so errors are handled the same as a missing status.
        val flow: Flow<MenuItem?> = upstreamValue.getOrNull().let { status ->
            if (status == null) flowOf(null)
            else if (status.warning == null) flowOf(null)
            else RateLimit(
                ModuleFlag(TimeFlowFactory.createTimeFlow(), status).distinctUntilChanged(),
                model,
                status,
                context,
                handler,
                launcher,
            )
        }
        // emitAll suspends until the chosen flow completes.
        collector.emitAll(flow)
    }
}
