/*
 * Captures AppUsageLocalRepository as a Kodein TypeReference for binding and lookup in the
 * container.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di8

import app.usage.repository.AppUsageLocalRepository
import org.kodein.type.TypeReference

class AppUsageLocalRepositoryTypeToken2 : TypeReference<AppUsageLocalRepository>()
