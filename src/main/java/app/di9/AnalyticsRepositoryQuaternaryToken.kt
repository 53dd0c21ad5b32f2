/*
 * Captures AnalyticsRepositoryImpl as a fixed supertype for building a Kodein type token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di9

import app.analytics2.AnalyticsRepositoryImpl
import org.kodein.type.TypeReference

class AnalyticsRepositoryQuaternaryToken : TypeReference<AnalyticsRepositoryImpl>()
