package presentation.widget.layer

import android.content.Context
import android.view.View
import app.model.Component
import app.model.Condition
import app.model.Result2
import app.variable.VariableScope
import domain.usecase.media.mapToFlowOfEvaluatedConditionsAndFoldByAnd
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf

/** A layer's conditions, all true (AND; none is true), evaluated against [scope]. */
internal fun List<Condition>.evaluate(scope: VariableScope): Result2<Boolean> =
    mapToFlowOfEvaluatedConditionsAndFoldByAnd(scope) { true }

/** One list of the values in index order, emitted again when any value changes (once each has one). */
internal inline fun <reified T> List<Result2<T>>.iceFoldAsList(): Flow<List<T>> =
    if (isEmpty()) flowOf(emptyList())
    else combine(map { when (it) { is Result2.Deferred -> it.value; is Result2.Resolved -> flowOf(it.value) } }) { it.toList() }

/**
 * The view that shows this layer in [context] and the step that hands it the layer's settings
 * (run once the view is added to its group).
 */
internal fun Component.asInflater(context: Context): Pair<View, () -> Unit> = when (this) {
    is Component.ColorSettings -> ColorLayerView(context, null, 0).let { it to { it.setColorLayer(this) } }
    is Component.ImageSettings -> LayerImageView(context).let { it to { it.setImageLayer(this) } }
    is Component.LabelComponent -> TextLayerView(context).let { it to { it.setTextLayer(this) } }
    is Component.DigitizerSettings -> DigitizerLayerView(context, null, 0).let { it to { it.setDigitizerLayer(this) } }
    is Component.ComponentGroup -> throw UnsupportedOperationException("Can not render pure Layer.Group!")
}
