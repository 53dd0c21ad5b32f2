/*
 * Subclassing TypeReference keeps SearchScreenRepositoryImpl as a runtime-visible superType
 * argument.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import app.search.SearchScreenRepositoryImpl
import org.kodein.type.TypeReference

public class FeatureConfigTypeToken : TypeReference<SearchScreenRepositoryImpl>()
