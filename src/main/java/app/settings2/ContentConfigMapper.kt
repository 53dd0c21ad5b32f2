package app.settings2

/** The hub's content config language use case: the language a content config gives for a preferred language. */
val SettingsItems.contentConfigMapper get() = contentConfigLanguageUseCase
