/*
 * Captures AppUsageRepository as a Kodein TypeReference so bindings for this interface can be
 * keyed.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di8

import app.usage.repository.AppUsageRepository
import org.kodein.type.TypeReference

class AppUsageRepositoryTypeToken : TypeReference<AppUsageRepository>()
