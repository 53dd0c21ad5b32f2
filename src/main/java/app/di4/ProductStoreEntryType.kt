/*
 * Captures the nested LocalizationOverlaySystem type of the aliased GetArchiveDownloader as a full
 * generic Kodein type token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di4

import domain.usecase.GetArchiveDownloader as ArchiveDownloader
import org.kodein.type.TypeReference

class ProductStoreEntryType : TypeReference<ArchiveDownloader.LocalizationOverlaySystem>() {
    }
