/*
 * Subclassing Kodein's TypeReference records LinkReleaseMapper as a generic supertype argument
 * readable at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import app.search.suggest.LinkReleaseMapper
import org.kodein.type.TypeReference

class DiagnosticsTypeTokenHolder : TypeReference<LinkReleaseMapper>()
