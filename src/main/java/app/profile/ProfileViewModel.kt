package app.profile

/** A type app.di3's tokens name; nothing in this version reads or binds it. */
interface ProfileViewModel
