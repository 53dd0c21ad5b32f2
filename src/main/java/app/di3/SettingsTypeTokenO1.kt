/*
 * Subclassing TypeReference records GridViewModel as a Kodein type token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.grid.flow.GridViewModel
import org.kodein.type.TypeReference

class SettingsTypeTokenO1 : TypeReference<GridViewModel>()
