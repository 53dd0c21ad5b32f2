/*
 * Resolves the screen link into an instructions flow, turns it into a question flow held as timed
 * state, and derives errors, link state, question sets and a memoized question from it. That
 * question feeds the item text, the EnabledFlow flag and, together with the settings flow, the
 * digit label. Properties initialise from top to bottom, so each one may use only those declared
 * above it.
 */
package app.ui.support

import android.app.Application
import android.content.Context
import androidx.lifecycle.h0_2
import app.content2.flatMapLatest
import app.content2.memoize
import app.flow.EventFlow
import app.flow.LiveValue
import app.flow3.awaitValue
import app.flow3.stateWithTimeout
import app.io.asEffect
import app.support.adapter
import app.viewmodel.CoreViewModel
import domain.repository.PreferencesRepository
import domain.repository.StoreFlows
import fd.U_2
import id.X_2
import id.i_2
import link.Link
import link.TypedLinkResolver
import gartalio.GartaLioScreenLink
import gartalio.GartaLioState
import galtevio.ResourcesFlow

class GartaLioViewModel2(
    context: Application,
    link: GartaLioScreenLink,
    resourcesFlow: ResourcesFlow,
    private val assetsRepository: StoreFlows,
    private val settingsRepository: PreferencesRepository
) : CoreViewModel(null), GartaLioViewModel {

    private val appContext: Context = context
    private val linkResolver: TypedLinkResolver = resourcesFlow.linkResolver
    private val instructionsFlow = linkResolver.resolveTypedFlow(link.link)
    private val collector = GartaLioQuestionFlow(instructionsFlow, link.link, assetsRepository)
    private val question = stateWithTimeout(scope, collector)
    override val errors = GartaLioErrorFlow(question)
    override val linkState = h0_2.c(question, this)
    private val questionSets = adapter(GartaLioQuestionSetFlow(question))
    /**
     * The loaded question is read here by items, gateState and, on every label emission,
     * LabelFlow.
     */
    internal val resources = memoize(GartaLioQuestionLoader(questionSets, U_2.a, this), false)
    private val selectedIndices = LiveValue<List<Int>>(emptyList())
    private val selectedIndex = LiveValue<Int>(0)
    override val itemsState = EventFlow<Link>()
    override val items = ItemValueFlow(i_2(asEffect(resources)))
    override val gateState = X_2(
        EnabledFlow(i_2(asEffect(resources)))
    )
    private val settings = flatMapLatest(
        this.settingsRepository.settingsFlow(),
        GartaLioSettingsStateFlow(this)
    )
    override val messageState = LabelFlow(settings, this)
    override val answers = flatMapLatest(
        settings,
        GartaLioConfigFlow(this)
    )

    override fun selectDigit(digit: Int) {
        this.selectedIndex.value = digit
    }

    override fun onDigitFocused(digit: Int) {
        // Every focused digit is appended, repeats included, so this list only grows.
        val current = this.selectedIndices.value
        this.selectedIndices.value = current + digit
        val result = awaitValue(this.linkState) as GartaLioState?
        if (result != null) {
            val item = result.items
            // Digits count from 1 and wrap around the list: with three items, digit 1 picks index
            // 0 and digit 5 picks (5 - 1) % 3 = 1. Digit 0 gives -1, so getOrNull returns null and
            // nothing is emitted. The empty check keeps the modulo from dividing by zero.
            val link: Link? = item?.let { list ->
                if (list.isEmpty()) null else list.getOrNull((digit - 1) % list.size)
            }
            if (link != null) {
                this.itemsState.emit(link)
            }
        }
    }

}
