package app.record

/** A type the billing-ecommerce module's tokens name; nothing in this version reads or binds it. */
interface RecordStore
