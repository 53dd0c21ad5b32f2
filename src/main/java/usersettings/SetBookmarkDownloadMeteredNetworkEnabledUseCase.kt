package usersettings

import domain.repository.PreferencesRepository

/** The action that allows (true) or forbids bookmark downloads on metered networks: the unmetered-only setting inverted. */
class SetBookmarkDownloadMeteredNetworkEnabledUseCase(private val settingsRepository: PreferencesRepository) :
    (Boolean) -> (suspend () -> Boolean) {
    override fun invoke(value: Boolean): suspend () -> Boolean = settingsRepository.setBookmarkWifiOnly(!value)
}
