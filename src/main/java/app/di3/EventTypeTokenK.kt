/*
 * Subclassing TypeReference records DeeplinkManager as a Kodein type token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import deeplink2.DeeplinkManager
import org.kodein.type.TypeReference

class EventTypeTokenK : TypeReference<DeeplinkManager>()
