/*
 * Turns a localization key and its arguments into a text flow. Each node follows the boolean flow
 * from getTemplatePreviewUseCase. While that flow is true, the node emits the key itself.
 * Otherwise it builds a Template and resolves it with templateResolver and variableScope.
 * flatMapLatest drops the previous inner flow whenever the boolean emits again. The result is
 * wrapped in a ScopedFlowState on the lifecycle scope given to the factory.
 */
package app.webtemplate

import androidx.lifecycle.LifecycleCoroutineScope
import app.flow2.ScopedFlowState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flatMapLatest
import app.model.Template
import org.kodein.di.DirectDI
import org.kodein.di.instance
import app.template.TemplatePlugin as IKnowledgeResolver
import app.state.BooleanStateListener as IGetTemplatePreviewUseCase
import app.variable.VariableScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

internal class WebTemplateApiImpl(
    scope: LifecycleCoroutineScope,
    private val getTemplatePreviewUseCase: IGetTemplatePreviewUseCase,
    private val templateResolver: IKnowledgeResolver,
    private val variableScope: VariableScope
) : WebTemplateApi {

    /**
     * The lifecycle scope is held as a plain CoroutineScope, and it is shared by every node this
     * instance creates.
     */
    private val scope: CoroutineScope = scope

    /**
     * The factory resolves its three dependencies once, and each instance it creates shares them.
     */
    class WebTemplateApiFactoryImpl(directDI: DirectDI) : WebTemplateApi.Factory {

        private val getTemplatePreviewUseCase: IGetTemplatePreviewUseCase = directDI.instance()

        private val templateResolver: IKnowledgeResolver = directDI.instance()

        private val variableScope: VariableScope = directDI.instance()

        override fun create(scope: LifecycleCoroutineScope): WebTemplateApiImpl {
            return WebTemplateApiImpl(scope, getTemplatePreviewUseCase, templateResolver, variableScope)
        }
    }

    /**
     * Each call builds a separate node, so the same key with the same arguments still gets its own
     * flow.
     */
    override fun createNode(key: String, quantity: Int?, positionalArgs: List<String>, namedArgs: Map<String, String>): NodeImpl {
        return NodeImpl(scope, key, quantity, positionalArgs, namedArgs)
    }

    /**
     * The node is an inner class so that its flow can use the outer instance's use case, resolver
     * and variable scope.
     */
    inner class NodeImpl constructor(
        scope: CoroutineScope,
        key: String,
        quantity: Int?,
        positionalArgs: List<String>,
        namedArgs: Map<String, String>
    ) {
        /**
         * Resolved value of this template.
         */
        val flow = ScopedFlowState(scope, getTemplatePreviewUseCase.invoke().flatMapLatest<Boolean, String> { state ->

            when (state) {

                // While the preview flag is true, the key goes to Flow and the resolver is not
                // used.
                true -> flowOf(key)

                else -> {

                    // The key is passed as the template text, and quantity may be null when the
                    // caller gave a negative value.
                    val template =
                        Template(
                            text = key,
                            quantity = quantity,
                            positionalArguments = positionalArgs,
                            namedArguments = namedArgs
                        )

                    templateResolver.process(template, variableScope)
                }
            }
        })
    }
}
