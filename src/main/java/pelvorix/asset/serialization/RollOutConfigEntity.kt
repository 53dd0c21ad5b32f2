package pelvorix.asset.serialization

import kotlinx.serialization.Serializable

/**
 * A roll-out's file (AssetsRepositoryImpl.loadRollOutConfig): the countries it reaches ([include])
 * and those it leaves out ([exclude]), each a list of country codes where "**" stands for every
 * country; a config that is not [enabled] reaches none.
 */
@Serializable
data class RollOutConfigEntity(
    val enabled: Boolean = true,
    val include: List<String> = listOf("**"),
    val exclude: List<String> = emptyList(),
)
