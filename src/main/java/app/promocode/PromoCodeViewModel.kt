/*
 * Defines what the promo-code dialog needs from its view model: text state and an error flag for
 * the field, submit, edit and dismiss actions, and flows of navigation intents and Binding.Holder
 * effects that the fragment collects.
 */
package app.promocode

import androidx.fragment.app.FragmentActivity
import app.navigation2.Binding
import kotlinx.coroutines.flow.Flow
import presentation.feature.navigation.NavigationEvent as NavigationIntent

interface PromoCodeViewModel {
    fun promoCodeText(): PromoCodeViewModelImpl.TextState
    fun promoErrorVisible(): Flow<Boolean>

    fun clickSubmit(activity: FragmentActivity)
    fun postPromoCode(promoCode: String)
    fun dismiss()

    fun navigationIntents(): Flow<NavigationIntent>
    fun effects(): Flow<Binding.Holder>
}
