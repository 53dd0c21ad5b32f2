/*
 * Captures AppUsageRepository as a Kodein TypeReference so the container can match requests by
 * type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di8

import app.usage.repository.AppUsageRepository
import org.kodein.type.TypeReference

class AppUsageRepositoryTypeToken4 : TypeReference<AppUsageRepository>()
