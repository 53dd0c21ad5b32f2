package web.diagnostics

import androidx.lifecycle.LifecycleCoroutineScope
import app.flow2.FlowRegistration
import app.flow2.ScopedFlowState
import kotlinx.coroutines.flow.asFlow
import org.kodein.di.DirectDI
import org.kodein.di.instance
import resolver.api.ResolverProvider

/**
 * Hands out registrations on the diagnostics mediator's output, bound to the given lifecycle scope.
 */
internal class DiagnosticsBridge(
	scope: LifecycleCoroutineScope,
	private val mediator: ResolverProvider,
) : DiagnosticsBridgeFactory {

	// Callback registry tied to the host lifecycle
	private val registry: ScopedFlowState<String> = ScopedFlowState(scope, mediator.collect().asFlow())
	private var handler: FlowRegistration? = null

	/**
	 * Every call adds its own registration to the shared registry. Earlier ones stay active.
	 */
	override fun createBridge(handlerFn: (String) -> Unit): FlowRegistration {
		return registry.register(handlerFn)
	}

	/**
	 * Resolves the diagnostics mediator from DI.
	 */
	internal class DiagnosticsBridgeProvider(directDI: DirectDI) : DiagnosticsBridgeFactory.ScopedBridgeFactory {
		/**
		 * Resolved once per provider and shared by every bridge it creates.
		 */
		private val mediator: ResolverProvider = directDI.instance()
		override fun createScopedBridge(scope: LifecycleCoroutineScope): DiagnosticsBridge {
			return DiagnosticsBridge(scope, mediator)
		}
	}
}
