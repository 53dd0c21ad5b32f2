/*
 * Subclassing TypeReference records AccessManager as a Kodein type token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.access.AccessManager
import org.kodein.type.TypeReference

class ServiceTypeTokenJ3 : TypeReference<AccessManager>()
