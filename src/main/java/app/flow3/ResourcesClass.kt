package app.flow3

/** The tier of resources (image sizes, quality) the device gets, lowest first. */
enum class ResourcesClass { LOW, NORMAL, HIGH }
