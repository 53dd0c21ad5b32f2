package app.di3

import app.file.repository.ContentLoader
import org.kodein.type.TypeReference

class ModelTypeTokenP4 : TypeReference<ContentLoader>()
