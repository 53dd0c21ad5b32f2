@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package eu.calmenix.mediabox.wellbeing.content_provider

import wellbeing.usage.AppUsageAuthority

import org.kodein.type.TypeReference

// Type reference used to look up the provider authority in the DI container.
class AuthorityTypeToken : TypeReference<AppUsageAuthority>()
