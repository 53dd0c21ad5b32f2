package app.di3

import app.wheel.WheelViewModel
import org.kodein.type.TypeReference

/**
 * Subclassing keeps WheelViewModel readable at runtime for Kodein type lookups.
 */
internal class TypeToken42 : TypeReference<WheelViewModel>()
