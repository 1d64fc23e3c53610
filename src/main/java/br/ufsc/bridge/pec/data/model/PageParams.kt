/*
 * Extends Spring's PageRequest with fetchPageInfo, which SpringQueryWrapper reads to skip the
 * count query; PageRequest itself rejects a negative page or a size below 1.
 */
package br.ufsc.bridge.pec.data.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import org.springframework.data.domain.PageRequest
import org.springframework.data.domain.Sort

/**
 * The page that a list query asks for: page number (from 0), page size, sort, and whether the
 * total (page info) is wanted. As a GraphQL input, sort is a list of property names, each one
 * prefixed with "-" for descending order.
 */
class PageParams @JvmOverloads constructor(
    page: Int = 0,
    size: Int = DEFAULT_SIZE,
    sort: Sort = Sort.unsorted(),
    val fetchPageInfo: Boolean = true,
) : PageRequest(page, size, sort) {

    companion object {
        const val DEFAULT_SIZE = 10

        /**
         * Page 0, size 10, unsorted, page info wanted.
         */
        @JvmField
        val DEFAULT = PageParams()

        /**
         * Jackson builds instances through this factory, so each missing field gets the
         * constructor's default instead of failing.
         */
        @JvmStatic
        @JsonCreator
        fun fromInput(
            @JsonProperty("page") page: Int?,
            @JsonProperty("size") size: Int?,
            @JsonProperty("sort") sort: List<String>?,
            @JsonProperty("fetchPageInfo") fetchPageInfo: Boolean?,
        ) = PageParams(
            page ?: 0,
            size ?: DEFAULT_SIZE,
            Sort.by(sort.orEmpty().map {
                // "-nome" sorts nome descending and "nome" ascending; no sort input gives
                // Sort.unsorted.
                if (it.startsWith("-")) Sort.Order.desc(it.substring(1)) else Sort.Order.asc(it)
            }),
            fetchPageInfo ?: true,
        )
    }
}
