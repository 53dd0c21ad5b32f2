package app.template

import app.model.Template

interface TemplateSource : Processable {
    val spec: Template

    // Resolves a variable name to its value.
    val variables: (String) -> String
}
