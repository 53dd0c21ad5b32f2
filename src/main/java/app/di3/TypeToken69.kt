/*
 * Type token that records AccessManager for Kodein through subclassing.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.access.AccessManager
import org.kodein.type.TypeReference

internal class TypeToken69 : TypeReference<AccessManager>()
