package app.di3

import domain.repository.PreferencesRepository
import org.kodein.type.TypeReference

class ReminderTypeTokenM8 : TypeReference<PreferencesRepository>()
