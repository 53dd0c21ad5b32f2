/*
 * Fixes AnalyticsRepositoryImpl as the TypeReference argument, readable later through superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di9

import app.analytics2.AnalyticsRepositoryImpl
import org.kodein.type.TypeReference

class AnalyticsRepositoryTypeToken : TypeReference<AnalyticsRepositoryImpl>()
