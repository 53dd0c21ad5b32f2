/*
 * Captures the concrete DeeplinkStateParserImpl class as a Kodein runtime type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import deeplink2.DeeplinkStateParserImpl
import org.kodein.type.TypeReference

internal class TypeToken9 : TypeReference<DeeplinkStateParserImpl>()
