/*
 * Builds the basics section of the diagnostics map from the OS build, device class, app version,
 * countries, UI and content language, and installation time. Each flow is read once with first, so
 * the call suspends until every one of them has emitted.
 */
package diagnostics

import android.os.Build
import app.core.value.ClientOs
import app.domain.DeviceClassFlowUseCase
import app.installation.ApplicationInstallationDateUseCase
import app.language.usecase.CountryUseCase
import app.language.usecase.LanguageUiFlowUseCase
import datetime.QueryTimestamp
import domain.usecase.AppVersionName
import domain.usecase.VersionCodeProvider
import domain.usecase.media.ContentHolderFlowProvider
import kotlinx.collections.immutable.PersistentMap
import kotlinx.coroutines.flow.first
import resolver.api.TemplateResolver

class BasicsDiagnosticsCollector(
    private val platform: ClientOs,
    private val deviceClassFlowUseCase: DeviceClassFlowUseCase,
    private val appVersionName: AppVersionName,
    private val appVersionCode: VersionCodeProvider,
    private val countryUseCase: CountryUseCase,
    private val languageUiFlowUseCase: LanguageUiFlowUseCase,
    private val contentFlowUseCase: ContentHolderFlowProvider,
    private val appInstallationDateUseCase: ApplicationInstallationDateUseCase,
) : TemplateResolver {
    override suspend fun resolve(json: PersistentMap<String, Any?>): PersistentMap<String, Any?> {
        val basics = buildMap {
            put("platform", platform.value)
            put("platformSdkVersion", Build.VERSION.SDK_INT)
            put("deviceFingerprint", Build.FINGERPRINT)
            // deviceClass is the current value from the flow and deviceClassDefault is the use
            // case's default. Both are written as lower-case enum names.
            put("deviceClass", deviceClassFlowUseCase().first().name.lowercase())
            put("deviceClassDefault", deviceClassFlowUseCase.defaultClass.name.lowercase())
            // The build type is a fixed literal and is not read from the build configuration.
            put("buildType", "release")
            put("versionName", appVersionName.versionName())
            // Calling the provider returns something invokable, and the second call yields the
            // version code.
            put("versionCode", appVersionCode()())
            put("countries", countryUseCase(CountryUseCase.Config(true))())
            put("languageUi", languageUiFlowUseCase().first().code)
            put("languageContent", contentFlowUseCase.contentFlow.first().metadata.language)
            // The installation time comes in epoch milliseconds and is wrapped as a
            // QueryTimestamp.
            put("installationDate", QueryTimestamp.fromMillis(appInstallationDateUseCase()))
        }
        return json.put("basics", basics)
    }
}
