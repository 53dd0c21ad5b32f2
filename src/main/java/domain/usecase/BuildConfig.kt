package domain.usecase

/**
 * The build constants that the Android build generates from its build script (BuildConfig), in
 * their plainest form: only the field that ApiKeyProvider reads. This build configures no backend
 * API key, so the value is blank and ApiKeyProvider falls back to its own placeholder.
 */
object BuildConfig {
    const val apiKey: String = ""
}
