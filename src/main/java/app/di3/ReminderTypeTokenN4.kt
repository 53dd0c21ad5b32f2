package app.di3

import domain.repository.PreferencesRepository
import org.kodein.type.TypeReference

class ReminderTypeTokenN4 : TypeReference<PreferencesRepository>()
