package app.viewmodel.di

import app.garnelin.LinksPreferenceHub
import org.kodein.type.TypeReference

/**
 * The subclass captures LinksPreferenceHub as superType, surviving generic erasure.
 */
internal class ContentArgTypeToken : TypeReference<LinksPreferenceHub>()
