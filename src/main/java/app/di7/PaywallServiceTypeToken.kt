/*
 * Captures the generic type SerializerHolder as a Kodein type reference, used by ModuleAction to
 * build its singleton binding.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di7

import analytics.timeline.SerializerHolder
import org.kodein.type.TypeReference

class PaywallServiceTypeToken : TypeReference<SerializerHolder>()
