/*
 * Copies the paging numbers out of a Spring Data page once, at construction, so the payload no
 * longer holds the page.
 */
package br.ufsc.bridge.pec.backend.module.graphql.model

import org.springframework.data.domain.Page

/**
 * Paging data of a list payload, read from the page that the query returned.
 */
class PageInfo(dataPage: Page<*>) {
    /**
     * Zero-based, as Spring Data numbers pages.
     */
    val number: Int = dataPage.number
    val size: Int = dataPage.size
    val totalPages: Int = dataPage.totalPages
    val totalElements: Long = dataPage.totalElements
    val first: Boolean = dataPage.isFirst
    val last: Boolean = dataPage.isLast
}
