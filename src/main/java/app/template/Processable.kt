package app.template

/**
 * A piece of template text that a TemplatePlugin can check and resolve: TemplateData,
 * TemplateContainer or TemplateSource.
 */
interface Processable
