/*
 * A Spring bean that passes each call straight to java.nio.file.Files, with the same arguments and
 * results. Storage code can take it by injection and be given a substitute, instead of calling the
 * static methods.
 */
package br.ufsc.bridge.pec.backend.storage.wrapper

import org.springframework.stereotype.Component
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.OpenOption
import java.nio.file.Path
import java.nio.file.attribute.BasicFileAttributes

/**
 * [Files] behind a bean, so that the storage's callers reach the file system through one injectable place.
 */
@Component
class FilesWrapper {

    fun exists(path: Path): Boolean = Files.exists(path)

    fun isDirectory(path: Path): Boolean = Files.isDirectory(path)

    fun isWritable(path: Path): Boolean = Files.isWritable(path)

    fun isReadable(path: Path): Boolean = Files.isReadable(path)

    fun createDirectories(path: Path): Path = Files.createDirectories(path)

    /**
     * False when nothing was at the path, true when a file was deleted.
     */
    fun deleteIfExists(path: Path): Boolean = Files.deleteIfExists(path)

    fun readAllBytes(path: Path): ByteArray = Files.readAllBytes(path)

    /**
     * With no options, Files.write creates the file or truncates an existing one before writing.
     */
    fun write(path: Path, bytes: ByteArray, vararg options: OpenOption): Path = Files.write(path, bytes, *options)

    fun <A : BasicFileAttributes> readAttributes(path: Path, type: Class<A>, vararg options: LinkOption): A =
        Files.readAttributes(path, type, *options)
}
