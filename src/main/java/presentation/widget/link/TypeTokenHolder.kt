/*
 * Subclasses TypeReference so Kodein can capture the full DefaultFalseFlowProvider type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package presentation.widget.link

import app.settings.DefaultFalseFlowProvider
import org.kodein.type.TypeReference

class TypeTokenHolder : TypeReference<DefaultFalseFlowProvider>()
