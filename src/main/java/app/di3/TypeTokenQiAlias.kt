/*
 * Subclassing TypeReference keeps DeeplinkRouteParserImpl readable through superType despite
 * generic erasure.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import deeplink2.DeeplinkRouteParserImpl
import org.kodein.type.TypeReference

class TypeTokenQiAlias : TypeReference<DeeplinkRouteParserImpl>()
