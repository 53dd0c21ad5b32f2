@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package eu.calmenix.mediabox.wellbeing.content_provider

import org.kodein.type.TypeReference

import app.usage.repository.AppUsageRepository

// Type reference used to look up the session repository in the DI container.
class RecordUsageTypeToken : TypeReference<AppUsageRepository>()
