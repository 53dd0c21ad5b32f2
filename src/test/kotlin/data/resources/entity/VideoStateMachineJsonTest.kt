/*
 * Reads a video state machine through its JSON adapter, checks that the trigger scale becomes a
 * PointEntity, and writes it back and reads it again to check that toJson keeps it.
 */
package data.resources.entity

import app.asset.geometry.PointEntity
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.junit.Assert.assertEquals
import org.junit.Test

// A video state machine file as its JSON adapter reads it.
class VideoStateMachineJsonTest {
    @Test
    fun theTriggerScaleIsReadFromTheFileAndWrittenBack() {
        val adapter = VideoStateMachineEntityJsonAdapter(Moshi.Builder().add(KotlinJsonAdapterFactory()).build())
        val entity = adapter.fromJson("""{"startStates": ["idle"], "states": [{"id": "idle", "videoUrl": "idle.mp4"}], "triggerScale": {"x": 2.0, "y": 0.5}}""")
        assertEquals(PointEntity(2f, 0.5f), entity?.triggerScale)
        // The round trip fails if toJson drops or renames triggerScale.
        assertEquals(PointEntity(2f, 0.5f), adapter.fromJson(adapter.toJson(entity))?.triggerScale)
    }
}
