package app.di3

import domain.usecase.AppVersionName
import org.kodein.type.TypeReference

class PreferenceTypeTokenN6 : TypeReference<AppVersionName>()
