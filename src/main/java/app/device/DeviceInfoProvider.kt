package app.device

/** A type data_res's tokens name; nothing in this version reads or binds it. */
interface DeviceInfoProvider
