/*
 * Builds a ModuleFlag from a response module item, turning its optional image URL into a link
 * tagged as a UI image request and converting sizes and actions to domain form.
 */
package app.mapping

import app.animation2.toDomain
import app.keyword.ModuleFlag
import app.link.nav.ImageRequestType
import app.response.Response
import link.Link

object ResponseMapper {

    fun map(
        configuration: Response.Data.Module.Item,
        typeParameter: Link,
        type: Link,
    ) = ModuleFlag(
        linkType = configuration.imageUrl
            ?.let {
                // A missing or unparsable URL leaves linkType null.
                typeParameter
                    .parseUrl(it)
                    .orNull()
                    ?.injectRequestType(ImageRequestType.UI_IMAGE, null)
            },
        locale = type,
        sizes = configuration.sizes.toDomain(),
        actions = configuration.actions.toDomain(),
    )
}
