/*
 * Subclassing TypeReference records ContentLoader as a Kodein type token for lookup.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.file.repository.ContentLoader
import org.kodein.type.TypeReference

class ModelTypeTokenP4 : TypeReference<ContentLoader>()
