package app.settings

import app.state.BooleanStateListener
import domain.repository.PreferencesRepository
import kotlinx.coroutines.flow.Flow

class SettingProviderA0(
    private val settingsRepository: PreferencesRepository
) : BooleanStateListener {
    /**
     * The template-preview setting, read from the repository on every call.
     */
    override fun invoke(): Flow<Boolean> {
        return settingsRepository.getTemplatePreviewEnabled()
    }
}
