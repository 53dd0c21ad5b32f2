package app.crashreport

/** The crash reporter's configuration: ACRA's own (the files that name it here read ACRA's config). */
typealias Config = org.acra.config.CoreConfiguration
