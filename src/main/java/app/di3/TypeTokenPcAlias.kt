/*
 * Captures ProfileViewModel in a TypeReference so superType returns it after erasure.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.profile.ProfileViewModel
import org.kodein.type.TypeReference

class TypeTokenPcAlias : TypeReference<ProfileViewModel>()
