package pelvorix.asset.serialization

import app.asset.metadata.MetadataEntity
import app.asset.metadata.ScreenRouteRegistry
import kotlinx.serialization.Serializable

/**
 * The A/B testing config (app/link/resolver: RootFinderImpl draws each user's variant of every
 * test; a config that fails to load stands as one with a null [config]). Metadata absent from the
 * input comes from a registry lookup by this class.
 */
@Serializable
data class AbTestingConfigEntity(
    val metadata: MetadataEntity = ScreenRouteRegistry.findByClass(AbTestingConfigEntity::class),
    val config: Config? = null,
) {
    /** The tests of the config; none without a config. */
    val tests: List<Test> get() = config?.tests.orEmpty()

    @Serializable
    data class Config(val tests: List<Test> = emptyList())

    /**
     * One test: its variants share the users by weight; [seed] (else the id) seeds the draw, and
     * the test is on where all [conditions] hold.
     */
    @Serializable
    data class Test(
        val id: String,
        val seed: String? = null,
        val variants: List<Variant> = emptyList(),
        val conditions: List<ConditionEntity> = emptyList(),
    )

    @Serializable
    data class Variant(val id: String, val weight: Float = 1f)
}
