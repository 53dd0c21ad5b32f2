/*
 * TypeReference subclass whose superType reports AddRecentSearchHitUseCase for runtime type
 * lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import app.search.recents.AddRecentSearchHitUseCase
import org.kodein.type.TypeReference

public class NavigatorBindingTypeToken : TypeReference<AddRecentSearchHitUseCase>()
