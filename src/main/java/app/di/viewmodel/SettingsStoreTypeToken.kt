package app.di.viewmodel

import app.cache.query.NestedSearchSource
import org.kodein.type.TypeReference

/**
 * Captures NestedSearchSource, as SettingsTypeToken and SettingsHolderTypeToken also do.
 */
public class SettingsStoreTypeToken : TypeReference<NestedSearchSource>()
