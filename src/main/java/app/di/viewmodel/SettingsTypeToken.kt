package app.di.viewmodel

import app.cache.query.NestedSearchSource
import org.kodein.type.TypeReference

/**
 * Captures NestedSearchSource, as SettingsStoreTypeToken and SettingsHolderTypeToken also do.
 */
public class SettingsTypeToken : TypeReference<NestedSearchSource>()
