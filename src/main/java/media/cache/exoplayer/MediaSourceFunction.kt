package media.cache.exoplayer
