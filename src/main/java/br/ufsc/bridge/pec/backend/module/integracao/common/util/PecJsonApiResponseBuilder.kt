/*
 * Wraps HATEOAS resources in a JSON:API response that also carries validation messages. A factory
 * builds the instance, withWarnings attaches a Validator, and ok() produces the 200 response.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.util

import br.ufsc.bridge.pec.backend.validation.Validator
import com.toedter.spring.hateoas.jsonapi.JsonApiModelBuilder
import org.springframework.data.domain.Page
import org.springframework.hateoas.CollectionModel
import org.springframework.hateoas.EntityModel
import org.springframework.hateoas.PagedModel
import org.springframework.hateoas.RepresentationModel
import org.springframework.http.ResponseEntity

/**
 * The private constructor leaves the companion's of overloads as the only way to create a builder.
 */
class PecJsonApiResponseBuilder<T> private constructor(private val resources: CollectionModel<EntityModel<T>>) {
    /**
     * Being lateinit, withWarnings must run before ok(), or reading warnings there throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var warnings: Validator<*>

    fun withWarnings(warnings: Validator<*>): PecJsonApiResponseBuilder<T> {
        this.warnings = warnings
        return this
    }

    fun ok(): ResponseEntity<RepresentationModel<*>> {
        val jsonApiModelBuilder = JsonApiModelBuilder.jsonApiModel().model(resources)
        // The warnings' errors are emitted under the top-level meta key "messages", next to the
        // resources.
        return ResponseEntity.ok(jsonApiModelBuilder.meta("messages", warnings.errors).build())
    }

    companion object {
        @JvmStatic
        fun <T> of(resource: EntityModel<T>): PecJsonApiResponseBuilder<T> {
            // A single resource becomes a one-element collection, so the response shape matches
            // the list case.
            return PecJsonApiResponseBuilder(CollectionModel.of(listOf(resource)))
        }

        @JvmStatic
        fun <T> of(resources: CollectionModel<EntityModel<T>>): PecJsonApiResponseBuilder<T> {
            return PecJsonApiResponseBuilder(resources)
        }

        /**
         * Each page element becomes an EntityModel, and page metadata is copied over, e.g. size
         * 20, page 2, 45 elements, 3 pages.
         */
        fun <T> of(resources: Page<T>): PecJsonApiResponseBuilder<T> {
            return of(
                PagedModel.of(
                    resources.map<EntityModel<T>> { EntityModel.of(it) }.toList(),
                    PagedModel.PageMetadata(
                        resources.size.toLong(),
                        resources.number.toLong(),
                        resources.totalElements,
                        resources.totalPages.toLong()
                    )
                )
            )
        }
    }
}
