/*
 * Kodein reads VisualHelper from this class's generic TypeReference superclass at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.presentation.common.VisualHelper
import org.kodein.type.TypeReference

internal class TypeToken26 : TypeReference<VisualHelper>()
