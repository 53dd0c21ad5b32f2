/*
 * Kodein type token that keeps the full generic Function0<out Link> at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import link.Link
import org.kodein.type.TypeReference

class FlowProviderTypeTokenH8 : TypeReference<Function0<out Link>>()
