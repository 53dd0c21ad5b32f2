package app.di.viewmodel

import app.cache.query.NestedSearchSource
import org.kodein.type.TypeReference

/**
 * Captures NestedSearchSource, as SettingsTypeToken and SettingsStoreTypeToken also do.
 */
public class SettingsHolderTypeToken : TypeReference<NestedSearchSource>()
