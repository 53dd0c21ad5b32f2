/*
 * Kodein type token whose captured generic argument is BillingPreferenceHub, kept for lookup at
 * runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di6

import billing.preferences.BillingPreferenceHub
import org.kodein.type.TypeReference

class MediaSourceToken : TypeReference<BillingPreferenceHub>()
