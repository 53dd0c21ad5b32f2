package app.di8

import app.usage.repository.AppUsageLocalRepository
import org.kodein.type.TypeReference

/**
 * Same target type as AppUsageLocalRepositoryTypeToken, in a separate class.
 */
class AppUsageLocalRepositoryTypeToken2 : TypeReference<AppUsageLocalRepository>()
