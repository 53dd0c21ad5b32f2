/*
 * Captures ButtonBinderHolder in a TypeReference subclass so Kodein can read the full type at
 * runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di6

import app.billing.paywall.ButtonBinderHolder
import org.kodein.type.TypeReference

class SyncToken : TypeReference<ButtonBinderHolder>()
