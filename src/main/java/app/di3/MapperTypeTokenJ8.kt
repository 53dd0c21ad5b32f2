/*
 * Subclassing TypeReference records StartUpIo as a Kodein type token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import domain.usecase.StartUpIo
import org.kodein.type.TypeReference

class MapperTypeTokenJ8 : TypeReference<StartUpIo>()
