/*
 * Captures AppUsageAuthority as a Kodein TypeReference so DI can match it by type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di8

import wellbeing.usage.AppUsageAuthority
import org.kodein.type.TypeReference

class AppUsageAuthorityTypeToken2 : TypeReference<AppUsageAuthority>()
