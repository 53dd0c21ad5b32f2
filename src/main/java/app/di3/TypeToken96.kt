package app.di3

import app.settings.DefaultTrueFlowProvider
import org.kodein.type.TypeReference

/**
 * Subclassing keeps DefaultTrueFlowProvider readable at runtime for Kodein type lookups.
 */
internal class TypeToken96 : TypeReference<DefaultTrueFlowProvider>()
