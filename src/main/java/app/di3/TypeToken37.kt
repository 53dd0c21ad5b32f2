/*
 * Kodein type token that records AccessManager by subclassing TypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.access.AccessManager
import org.kodein.type.TypeReference

internal class TypeToken37 : TypeReference<AccessManager>()
