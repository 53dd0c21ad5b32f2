/*
 * Kodein type token for OptOutErrorHandler, captured through the TypeReference superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di10

import app.analytics.OptOutErrorHandler
import org.kodein.type.TypeReference

class AssetDiTypeToken18 : TypeReference<OptOutErrorHandler>()
