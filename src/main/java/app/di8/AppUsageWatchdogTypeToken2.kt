/*
 * Captures AppUsageWatchdog as a Kodein TypeReference used to key DI bindings by type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di8

import app.usage.watchdog.AppUsageWatchdog
import org.kodein.type.TypeReference

class AppUsageWatchdogTypeToken2 : TypeReference<AppUsageWatchdog>()
