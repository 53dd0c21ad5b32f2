package eu.calmenix.mediabox.wellbeing.content_provider

import wellbeing.usage.AppUsageAuthority

import org.kodein.type.q_2

// Type reference used to look up the provider authority in the DI container.
class AuthorityTypeToken : q_2<AppUsageAuthority>()
