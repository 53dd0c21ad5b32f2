/*
 * Creates registrations that deliver string messages to a callback, plus a nested factory that
 * builds one bridge per lifecycle scope.
 */
package web.diagnostics

import androidx.lifecycle.LifecycleCoroutineScope
import app.flow2.FlowRegistration

internal interface DiagnosticsBridgeFactory {

	fun createBridge(callback: (String) -> Unit): FlowRegistration

	fun interface ScopedBridgeFactory {

		fun createScopedBridge(scope: LifecycleCoroutineScope): DiagnosticsBridge
	}
}
