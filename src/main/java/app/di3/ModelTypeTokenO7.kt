package app.di3

import domain.repository.RepositoryProvider
import org.kodein.type.TypeReference

class ModelTypeTokenO7 : TypeReference<RepositoryProvider>()
