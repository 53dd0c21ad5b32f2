package app.promocode

import androidx.fragment.app.FragmentActivity
import app.flow.EventFlow
import app.navigation2.Binding
import app.sollerix.SharedStyleFlowProvider
import app.viewmodel.CoreViewModel
import arrow.core.Either
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import promo.PromoCodeValidator
import presentation.feature.navigation.NavigationEvent as NavigationIntent

/**
 * The promo code dialog's model: the code typed, the error line, and the code handed to [validator] on
 * submit (ClickSubmitCoroutine closes the dialog when it is accepted and shows the error otherwise).
 */
class PromoCodeViewModelImpl(
    private val validator: PromoCodeValidator,
    styleFlowProvider: SharedStyleFlowProvider,
) : CoreViewModel(null), PromoCodeViewModel {

    /** The field's text, kept here so that it outlives the dialog's view. */
    class TextState(var value: String)

    private val promoCode = TextState("")

    val errorVisible = MutableStateFlow(false)

    val navigation = EventFlow<NavigationIntent>()

    private val styles = styleFlowProvider().mapNotNull { it.getOrNull() }

    override fun promoCodeText() = promoCode

    override fun promoErrorVisible(): Flow<Boolean> = errorVisible

    override fun clickSubmit(activity: FragmentActivity) {
        val request = validator.validatePromoCode(activity, promoCode.value)
        flowProvider.launch {
            ClickSubmitCoroutine({ Either.catch { request() } }, Dispatchers.Main.immediate, this@PromoCodeViewModelImpl)()
        }
    }

    override fun postPromoCode(promoCode: String) {
        this.promoCode.value = promoCode
    }

    override fun dismiss() {
        navigation.post(NavigationIntent.Close)
    }

    override fun navigationIntents(): Flow<NavigationIntent> = navigation

    override fun effects(): Flow<Binding.Holder> = styles
}

/** Sends [value] to the collectors of this flow. */
internal fun <T> EventFlow<T>.post(value: T) = emit(value)
