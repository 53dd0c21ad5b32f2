package presentation.widget

import org.kodein.di.DIContext
import org.kodein.di.DITrigger
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.bind
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.singleton
import android.content.Context
import android.util.AttributeSet
import app.di2.DiContextWrapper
import app.util.AppUtils
import app.variable.MutableVariable
import app.variable.VariableImpl
import app.variable.impl.VariableScopeImpl
import presentation.widget.layer.LayerGroupView
import app.model.ReleaseState
import predicate.Rewriter
import app.video.properties.ReleaseStateProperties
import app.variable.VariableScope

/**
 * Layered view whose DI container extends the parent's and adds a VariableScope where the episode
 * release state is published.
 */
open class EpisodeMetadataView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0
) : LayerGroupView(context, attrs, defStyleAttr), DIAware {

    // region di

    private val diParent: DI by lazy { AppUtils.findDi(false) { context } }

    val diRegistry by lazy { DI { initDiBindings(this) } }

    override val di: DI get() = diRegistry
    override val diContext: DIContext<*> get() = super<DIAware>.diContext
    override val diTrigger: DITrigger? get() = null

    /** The layer views are made in a context that carries this view's container. */
    override val layerContext: Context by lazy { DiContextWrapper(context, di) }

    private val variableScope: VariableScope by instance()

    /**
     * Lazy, so the scope is resolved only on first use, after the container is built.
     */
    private val releaseVariable by lazy { variableScope.get("episode") }

    // Builds the variable scope of this view from the parent container's scope.
    private fun createScope(): VariableScope {
        val parentScope = diParent.direct.instance<VariableScope>()
        val rewriter = diParent.direct.instance<Rewriter>()

        // The rewriter and parent scope both come from the parent container, so this view's scope
        // depends on where it is attached.
        // This view's own variables: "episode" (the release state published below) and "isEmpty" (true until then).
        val own = mapOf("episode" to VariableImpl<Any>(null), "isEmpty" to VariableImpl<Any>(null).apply { setValue(true) })
        return VariableScopeImpl { name -> own[name] ?: rewriter.rewrite(parentScope) { it }[name] as MutableVariable<*> }
    }

    // Extends the parent container and binds this view's own variable scope eagerly.
    private fun initDiBindings(builder: DI.MainBuilder) {
        with(builder) {
            extend(diParent, allowOverride = true)
            bind<VariableScope>(overrides = true) with singleton { createScope() }
        }
    }

    // endregion

    var oldReleaseState: ReleaseState? = null
        private set

    fun setReleaseState(releaseState: ReleaseState) {

        // Equal states are not republished, so observers of "episode" see no redundant update.
        if (oldReleaseState == releaseState)
            return

        oldReleaseState = releaseState
        val state = ReleaseStateProperties(releaseState, variableScope)
        variableScope.get("episode").setValue(state)
        // Once a state is published, isEmpty stays false; nothing here sets it back to true.
        variableScope.get("isEmpty").setValue(false)
    }
}
