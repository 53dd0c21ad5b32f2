/*
 * Captures LinksPreferenceHub as the generic superType of TypeReference, for building type tokens.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.viewmodel.di

import app.garnelin.LinksPreferenceHub
import org.kodein.type.TypeReference

internal class ContentArgTypeToken : TypeReference<LinksPreferenceHub>()
