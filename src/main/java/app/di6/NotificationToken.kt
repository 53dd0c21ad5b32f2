/*
 * Captures ScreenBinder as a Kodein type token whose argument stays readable at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di6

import app.billing.paywall.ScreenBinder
import org.kodein.type.TypeReference

class NotificationToken : TypeReference<ScreenBinder>()
