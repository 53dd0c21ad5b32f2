package file.convert

/**
 * The converters that [FileConverterProcessor] tries, in order (the file converter module's list).
 */
internal class FileConverterRegistry(val all: List<FileConverter>)
