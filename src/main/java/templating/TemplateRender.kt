package templating

import app.template.TemplateEngine

/**
 * Renders [template] with the given key-value pairs as its lookup (the form the config loaders and
 * the custom-feed deeplink call: `render(url, "appId" to appId)`); a key without a pair looks up null.
 */
fun TemplateEngine.render(template: String, vararg values: Pair<String, String?>): String {
    val lookup = values.toMap()
    return render(template) { key -> lookup[key] }
}
