package domain.usecase.media

import domain.repository.DeviceStateRepository

/**
 * Stores the language of the content that was set (ContentSetLanguageTap) as the device's content
 * language; the write happens when the returned function runs.
 */
class SetContentLanguageUseCase(
    private val variableRepository: DeviceStateRepository,
) : (String) -> (suspend () -> Boolean) {
    override fun invoke(contentLanguage: String): suspend () -> Boolean =
        variableRepository.setContentLanguage(contentLanguage)
}
