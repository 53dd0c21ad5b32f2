package app.di3

import domain.usecase.ApiKeyProvider
import org.kodein.type.TypeReference

class ModelTypeTokenP7 : TypeReference<ApiKeyProvider>()
