package app.analytics

import app.model.ConfigSource
import app.model.ContentConfig
import app.settings2.SettingsItems
import app.settings2.contentConfigMapper
import analytics.model.AnalyticsData
import domain.repository.DeviceStateRepository
import app.talmeno.applyBackground
import app.talmeno.applyContentToText
import databinding.FragmentEcommerceLoginBinding
import ecommerce.ui.MemberPressViewStyle
import parental.ParentalSettingsScreen

// Single callback type shared by several call sites; the selector picks the behaviour.
class MultiLambda(val selector: Int, val first: Any?, val second: Any?) : Function1<Any?, Any?> {
    /**
     * Each selector expects fixed types for first, second and p1, and a mismatched pairing throws
     * ClassCastException when invoked.
     */
    override fun invoke(p1: Any?): Any? = when (selector) {
        0 -> {
            val flow = first as SendWebApiAnalyticsFlow
            val request = second as SendWebApiAnalyticsRequest
            val processedData = p1 as AnalyticsData
            val services = request.services
            var repositories = flow.analyticsRepositories
            // Only the requested services receive the event, unless none were named.
            if (services.isNotEmpty()) {
                repositories = repositories.filter { repository ->
                    val name = repository.name
                    // When services are named, a repository with a null name is always left out.
                    name != null && services.contains(name)
                }
            }
            sendToRepositories(repositories, flow.analyticsOptOutFlowUseCase) { repository ->
                repository.sendCustomEvent(processedData, request.eventName, request.parameters)
            }
        }
        // A settings switch of a variable (ComplexSettingsHub2): the write of the value for the new state, to be run.
        10 -> {
            val item = first as ParentalSettingsScreen.ParentalSettingsItem.VariableSwitchItem
            (second as DeviceStateRepository).saveVariableValue(if (p1 as Boolean) item.onValue else item.offValue, item.variable)
        }
        // The login screen's style (LoginFragment). The first commit's body (in MultiLambda.kt) reads another version's
        // style and views; in this version's style each surface goes to the view it names (the fields' text takes its colour).
        13 -> {
            val binding = second as FragmentEcommerceLoginBinding
            val style = p1 as MemberPressViewStyle
            style.surface.applyBackground(binding.root)
            style.usernameSurface.applyBackground(binding.usernameField)
            style.usernameSurface.content.applyContentToText(binding.usernameField, true)
            style.passwordSurface.applyBackground(binding.passwordField)
            style.passwordSurface.content.applyContentToText(binding.passwordField, true)
            style.errorSurface.applyBackground(binding.errorBtn)
            style.buttonSurface.applyBackground(binding.forgotLink)
        }
        // The content language setting's config language (app/settings2/LanguageContentSnapshotFlowRef).
        7 -> (first as SettingsItems).contentConfigMapper(p1 as ContentConfig, second as ContentConfig.Outcome.Failure, ConfigSource.LOCAL)
        // The selectors that nothing in the build constructs stand in MultiLambda.kt, out of the build.
        else -> throw IllegalArgumentException("MultiLambda selector $selector")
    }
}
