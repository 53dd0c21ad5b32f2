/*
 * Holds a ResourcesClass as its Valued value, alongside an isAutomatic flag.
 */
package app.flow3

import app.core.value.Valued

data class ResourcesClassOption(val isAutomatic: Boolean, override val value: ResourcesClass) : Valued<ResourcesClass>
