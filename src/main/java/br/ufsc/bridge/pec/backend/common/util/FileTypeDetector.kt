/*
 * Detects a file's type from its content, reusing one Tika instance held in a field for every
 * call.
 */
package br.ufsc.bridge.pec.backend.common.util

import org.apache.tika.Tika
import org.springframework.stereotype.Component
import java.io.InputStream

/**
 * The media type of a file, read from its content (Tika's magic bytes), not from the name or the type a client declares.
 */
@Component
class FileTypeDetector {

    private val tika = Tika()

    /**
     * use closes the stream after detection, even when detect throws, so the caller can't read it
     * again.
     */
    fun detectMediaType(inputStream: InputStream): String = inputStream.use { tika.detect(it) }
}
