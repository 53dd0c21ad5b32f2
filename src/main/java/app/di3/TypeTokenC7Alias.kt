/*
 * Subclassing TypeReference makes AccessManager available through superType despite erasure.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.access.AccessManager
import org.kodein.type.TypeReference

class TypeTokenC7Alias : TypeReference<AccessManager>()
