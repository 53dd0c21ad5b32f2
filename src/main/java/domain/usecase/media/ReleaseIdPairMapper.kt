/*
 * Pairs each release id with the fixed value given at construction.
 */
package domain.usecase.media

class ReleaseIdPairMapper(val value: String) : (String) -> Pair<String, String> {
    override fun invoke(releaseId: String): Pair<String, String> = releaseId to value
}
