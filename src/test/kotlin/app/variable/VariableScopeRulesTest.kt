package app.variable

import app.variable.impl.VariableScopeImpl
import arrow.core.Either
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import pelvorix.asset.serialization.VariablesEntity
import serialization.DecodeOptions
import serialization.JsonSerializer

// The app's variables: the root scope's names (a factory's variable, else one of the scope's own that a screen sets,
// as the search screen sets isBookmarkModeEnabled) and the variables file's default values.
class VariableScopeRulesTest {
    @Test
    fun aNameNoFactoryKnowsIsTheScopesOwnVariableUntilSetAndSharedByItsReaders() {
        val known = VariableImpl<Any>(null).apply { setValue("from a factory") }
        val scope = VariableScopeImpl { name -> if (name == "known") known else null }

        assertSame(known, scope["known"])
        val mode = scope["isBookmarkModeEnabled"]
        assertEquals(Either.Left(Unit), mode.value)
        mode.setValue(true)
        // Another reader of the name sees what the screen set, at once and in its flow.
        assertEquals(Either.Right(true), scope["isBookmarkModeEnabled"].value)
        assertEquals(Either.Right(true), runBlocking { scope["isBookmarkModeEnabled"].valueFlow().first() })
    }

    @Test
    fun aVariablesFilesDefaultValuesAreAnyJsonValue() {
        val file = """{"variables": {"custom:level": {"defaultValue": 3}, "isBookmarkModeEnabled": {"defaultValue": false},
            "tags": {"defaultValue": ["a", "b"]}, "none": {"defaultValue": null}}, "analytics": [{"variable": "custom:level", "trackingKey": "level"}]}"""
        val entity = JsonSerializer(Json { ignoreUnknownKeys = true }).load(file, VariablesEntity::class, DecodeOptions(0)).getOrThrow()

        assertEquals(
            mapOf("custom:level" to 3L, "isBookmarkModeEnabled" to false, "tags" to listOf("a", "b"), "none" to null),
            entity.variables.mapValues { it.value.defaultValue },
        )
        assertEquals(listOf(VariablesEntity.Analytics("custom:level", "level")), entity.analytics)
    }
}
