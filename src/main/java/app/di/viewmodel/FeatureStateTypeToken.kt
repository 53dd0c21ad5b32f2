/*
 * TypeReference subclass whose superType reports RecentQueriesStore to runtime type lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import app.search.RecentQueriesStore
import org.kodein.type.TypeReference

public class FeatureStateTypeToken : TypeReference<RecentQueriesStore>()
