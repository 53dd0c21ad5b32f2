package app.api

/** A type data_common's tokens name; nothing in this version reads or binds it. */
interface ApiClient
