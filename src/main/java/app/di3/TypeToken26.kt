package app.di3

import app.presentation.common.VisualHelper
import org.kodein.type.TypeReference

/**
 * Subclassing keeps VisualHelper readable at runtime for Kodein type lookups.
 */
internal class TypeToken26 : TypeReference<VisualHelper>()
