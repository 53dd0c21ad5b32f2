package app.ui.support

import android.app.Application
import android.content.Context
import app.content2.cached
import app.flow.EventFlow
import app.flow.LiveValue
import app.gartalio.GartaLioAdditionQuestionProvider
import app.gartalio.GartaLioQuestion
import app.io.asEffect
import app.model.Template
import app.viewmodel.CoreViewModel
import domain.repository.PreferencesRepository
import domain.repository.StoreFlows
import galtevio.ResourcesFlow
import gartalio.GartaLioAnswer
import gartalio.GartaLioScreenLink
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transform
import link.Link

/**
 * The parental gate's view model (GartaLioDialogFragment reads it as GartaLioDialogViewModel): one
 * question per dialog; the keypad's digits are entered in order, and once as many digits as the
 * solution has are in, [testFlow] gives PassedResult when the solution's checker accepts them and
 * FailedResult otherwise. The original of another version stands aside in
 * GartaLioViewModel2Internals.kt.
 */
class GartaLioViewModel2(
    context: Application,
    link: GartaLioScreenLink,
    resourcesFlow: ResourcesFlow,
    private val assetsRepository: StoreFlows,
    private val settingsRepository: PreferencesRepository
) : CoreViewModel(null), GartaLioDialogViewModel {

    internal val appContext: Context = context

    /** The question, made once and kept for the dialog's life. */
    internal val resources: suspend () -> GartaLioQuestion =
        suspend { GartaLioAdditionQuestionProvider().provide() }.cached(false)

    /** The digits entered so far, in order. */
    internal val selectedIndices = LiveValue<List<Int>>(emptyList())

    /** The digit key that has focus. */
    internal val selectedIndex = LiveValue<Int>(0)

    /** The key sounds to play; no gate configuration that names them is loaded here. */
    private val itemsState = EventFlow<Link>()

    private val question: Flow<arrow.core.Either<Throwable, GartaLioQuestion>> = flow { emit(asEffect(resources)()) }

    override val instructions: Flow<CharSequence?> = flowOf(null)
    override val progress: Flow<Link> = itemsState
    override val errors: Flow<Throwable> = ErrorFlowCollector(question).filterNotNull()
    override val answers: Flow<GartaLioAnswer> = question.transform { result ->
        result.onRight { emit(GartaLioAnswer((it.question as? Template)?.text, 0L)) }
    }
    override val gateState: Flow<Boolean> = EnabledFlow(question).map { it == true }
    override val messageState: Flow<CharSequence?> = LabelFlow(selectedIndices, this)
    override val testFlow: Flow<TestResult> = selectedIndices.transform { entry ->
        val solution = resources().solution
        if (entry.isNotEmpty() && entry.size >= solution.digitCount()) {
            val passed = solution.checker().invoke(entry.take(solution.digitCount()))
            emit(if (passed) TestResult.PassedResult.instance else TestResult.FailedResult.instance)
        }
    }

    override fun selectDigit(int: Int) {
        this.selectedIndices.value = this.selectedIndices.value + int
    }

    override fun onDigitFocused(value: Int) {
        this.selectedIndex.value = value
    }
}
