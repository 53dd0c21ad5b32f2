package app.background

/** The cache size limits offered for the storage setting (a choice: the stored default, 2 GB, among them; MAX is unlimited). */
enum class CacheSizeOption(val bytes: Long) {
    GB_1(1_000_000_000L),
    GB_2(2_000_000_000L),
    GB_5(5_000_000_000L),
    GB_10(10_000_000_000L),
    UNLIMITED(Long.MAX_VALUE),
}
