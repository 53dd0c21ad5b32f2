package app.usage.repository

/** Whether the app was launched before; app.usage.data.FirstLaunchRepositoryImpl implements it. */
interface FirstLaunchRepository {
    /** Records the first launch; true only when none was recorded before. */
    suspend fun addIfMissing(): Boolean
}
