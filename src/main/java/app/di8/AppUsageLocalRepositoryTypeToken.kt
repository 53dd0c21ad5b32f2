/*
 * Captures AppUsageLocalRepository as a Kodein TypeReference so bindings can be keyed by type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di8

import app.usage.repository.AppUsageLocalRepository
import org.kodein.type.TypeReference

class AppUsageLocalRepositoryTypeToken : TypeReference<AppUsageLocalRepository>()
