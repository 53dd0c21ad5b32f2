/*
 * Records RecentQueryGroupsStore as the superType argument for runtime generic type lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import app.search.RecentQueryGroupsStore
import org.kodein.type.TypeReference

public class FeatureTypeToken : TypeReference<RecentQueryGroupsStore>()
