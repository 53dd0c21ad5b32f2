package app.model

/** Where downloaded media are kept: the app's cache, its data folder, or its external data folder. */
enum class CacheStorageLocation { CACHE, DATA, EXTERNAL_DATA }
