/*
 * Subclassing TypeReference records RawSettingSetter as a Kodein type token for lookup.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.domain.RawSettingSetter
import org.kodein.type.TypeReference

class RepositoryTypeTokenJ6 : TypeReference<RawSettingSetter>()
