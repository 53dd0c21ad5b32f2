package app.flow3

/** The device's hardware performance tier, lowest first. */
enum class DeviceClass { LOW, NORMAL, HIGH }
