/*
 * Captures RecordStore as TypeReference's generic argument, so the type is readable at runtime
 * through superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import app.record.RecordStore
import org.kodein.type.TypeReference

class RecordStoreTypeToken : TypeReference<RecordStore>()
