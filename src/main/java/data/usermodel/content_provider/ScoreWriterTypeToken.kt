/*
 * Captures MetricsStore as a Kodein type token; the content provider resolves the score writer
 * through it.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package data.usermodel.content_provider

import org.kodein.type.TypeReference
import domain.repository.MetricsStore

class ScoreWriterTypeToken : TypeReference<MetricsStore>()
