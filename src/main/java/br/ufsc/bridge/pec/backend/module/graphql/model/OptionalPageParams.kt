/*
 * Wraps the paging of a list input with a switch that replaces it with Spring's unpaged request.
 */
package br.ufsc.bridge.pec.backend.module.graphql.model

import br.ufsc.bridge.pec.data.model.PageParams
import com.fasterxml.jackson.annotation.JsonIgnore
import org.springframework.data.domain.Pageable

/**
 * Paging of a list input that may also ask for every row at once (unpaged).
 */
class OptionalPageParams @JvmOverloads constructor(
    val unpaged: Boolean = false,
    val pageParams: Pageable = PageParams.DEFAULT,
) {
    /**
     * This value is derived, so it is excluded from JSON. When unpaged is true, pageParams is
     * ignored.
     */
    @get:JsonIgnore
    val page: Pageable
        get() = if (unpaged) Pageable.unpaged() else pageParams
}
