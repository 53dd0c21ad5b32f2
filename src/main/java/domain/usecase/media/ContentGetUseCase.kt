package domain.usecase.media

import app.io.throwIfFatal
import app.model.Content
import app.model.ContentConfig
import app.model.MetadataErrorSetter
import app.settings.LanguageCodeSetter
import app.settings.PreferredContentLanguageCodeProvider
import kotlinx.coroutines.flow.first

/**
 * Gets the content in the preferred content language: the online feed (ContentConfig.Outcome.Success,
 * the backend config's feed), else the offline one (Outcome.Failure: the custom or the backend's
 * offline feed), else the stored copy ([localContentFlowFactory]). A fallback carries the online
 * failure as its metadata's onlineException, which the start-up reports. A loaded feed whose language
 * differs from an explicit preference resets the preference to automatic (FlatTapContentAction).
 */
class ContentGetUseCase(
    val preferredContentLanguageCodeProvider: PreferredContentLanguageCodeProvider,
    val languageCodeSetter: LanguageCodeSetter,
    val localContentFlowFactory: ContentGetLocalUseCase,
    val contentConfigFlowFactory: ContentConfigFlowFactory,
) : () -> (suspend () -> Content) {

    override fun invoke(): suspend () -> Content = {
        val language = preferredContentLanguageCodeProvider().first()
        try {
            FlatTapContentAction(language, this, contentConfigFlowFactory(language, ContentConfig.Outcome.Success, null))()
        } catch (online: Throwable) {
            online.throwIfFatal()
            val fallback = try {
                FlatTapContentAction(language, this, contentConfigFlowFactory(language, ContentConfig.Outcome.Failure, null))()
            } catch (offline: Throwable) {
                offline.throwIfFatal()
                localContentFlowFactory()()
            }
            fallback.copy(metadata = MetadataErrorSetter(fallback.metadata, online))
        }
    }
}
