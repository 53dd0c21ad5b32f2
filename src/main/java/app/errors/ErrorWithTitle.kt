package app.errors

import app.model.Template

/** An error that carries the title a screen shows for it. */
interface ErrorWithTitle {
    val title: Template
}
