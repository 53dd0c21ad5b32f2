package presentation.widget

import org.kodein.di.DIContext
import org.kodein.di.DITrigger
import Fe.X2_2
import Fe.Z1_2
import Fe.a2_2
import org.kodein.di.DI
import Fe.d2_2
import org.kodein.di.DIAware
import Fe.l2_2
import Ie.g_2
import android.content.Context
import android.util.AttributeSet
import helpers.LazyHelpers
import presentation.widget.layer.LayerGroupView
import app.model.ReleaseState
import org.kodein.type.generic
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

    private val diParent: DI by LazyHelpers.lazyFrom { findDi() }

    val diRegistry = X2_2(d2_2(this::initDiBindings, true))

    override val di: DI get() = diRegistry
    override val diContext: DIContext<*> get() = Z1_2.a
    override val diTrigger: DITrigger? get() = null

    private val variableScope: VariableScope by l2_2.a(this, generic<VariableScope>(), null)

    /**
     * Lazy, so the scope is resolved only on first use, after the container is built.
     */
    private val releaseVariable by lazy { variableScope.get("episode") }

    // Builds the variable scope of this view from the parent container's scope.
    private fun createScope(): VariableScope {
        val parentScope = l2_2.c(diParent).a(generic<VariableScope>()) as VariableScope
        val rewriter = l2_2.c(diParent).c(generic<Rewriter>(), null) as Rewriter

        // The rewriter and parent scope both come from the parent container, so this view's scope
        // depends on where it is attached.
        return Rewriter.Defaults.create(rewriter, parentScope)
    }

    // Extends the parent container and binds this view's own variable scope eagerly.
    private fun initDiBindings(builder: DI.MainBuilder) {
        DI.MainBuilder.a_2.a(builder, diParent, a2_2.b_2.a, 2)
        val binder = builder.k(generic<VariableScope>(), null, null)
        binder.a(g_2(builder.f(), generic<VariableScope>()) { createScope() })
    }

    // endregion

    val oldReleaseState: ReleaseState?
        get() = (releaseVariable.value.orNull() as? ReleaseStateProperties)?.releaseState

    fun setReleaseState(releaseState: ReleaseState) {

        // Equal states are not republished, so observers of "episode" see no redundant update.
        if (oldReleaseState == releaseState)
            return

        val state = ReleaseStateProperties(releaseState, variableScope)
        variableScope.get("episode").value = state
        // Once a state is published, isEmpty stays false; nothing here sets it back to true.
        variableScope.get("isEmpty").value = false
    }
}
