/*
 * Cuts one page out of a list that is already in memory, for callers that must answer with a Page.
 * The top-level function just calls the extension; the extension is renamed on the JVM so the two
 * don't clash.
 */
package br.ufsc.bridge.pec.backend.util

import org.springframework.data.domain.Page
import org.springframework.data.domain.PageImpl
import org.springframework.data.domain.Pageable

/**
 * The page of the list that the pageable asks for, with the list's size as the total. An unpaged
 * pageable gives the whole list.
 */
@JvmName("newPageExtension")
fun <T> List<T>.newPage(pageable: Pageable): Page<T> {
    if (pageable.isUnpaged) {
        return PageImpl(this, pageable, size.toLong())
    }
    // Both ends are clamped to the size. Example: size 25, offset 20, page size 10 gives items 20
    // to 24 and a total of 25; offset 30 gives an empty page, with no index error.
    val from = minOf(pageable.offset, size.toLong()).toInt()
    val to = minOf(pageable.offset + pageable.pageSize, size.toLong()).toInt()
    return PageImpl(subList(from, to), pageable, size.toLong())
}

fun <T> newPage(list: List<T>, pageable: Pageable): Page<T> = list.newPage(pageable)
