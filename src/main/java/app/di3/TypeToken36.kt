/*
 * Records VisualHelper for Kodein, the same captured type as TypeToken26.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.presentation.common.VisualHelper
import org.kodein.type.TypeReference

internal class TypeToken36 : TypeReference<VisualHelper>()
