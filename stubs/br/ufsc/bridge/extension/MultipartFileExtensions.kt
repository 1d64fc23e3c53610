// Stand-in for the maker's Kotlin extensions br.ufsc.bridge.extension.isZip/isJson (served by no registry): file type by extension.
package br.ufsc.bridge.extension

import java.util.Locale

import org.springframework.web.multipart.MultipartFile

/**
 * True when the original file name ends in .zip, in any case.
 */
fun MultipartFile.isZip(): Boolean = hasExtension("zip")

/**
 * True when the original file name ends in .json, in any case.
 */
fun MultipartFile.isJson(): Boolean = hasExtension("json")

private fun MultipartFile.hasExtension(extension: String): Boolean =
    originalFilename?.lowercase(Locale.ROOT)?.endsWith(".$extension") ?: false
