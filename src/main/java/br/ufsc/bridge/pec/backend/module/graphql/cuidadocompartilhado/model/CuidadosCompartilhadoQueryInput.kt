/*
 * Bundles optional filter criteria and paging settings for one query into a single immutable
 * value. Being a Kotlin data class, it gets equals, hashCode, toString and copy, so callers can
 * derive variants of a query.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model

import br.gov.bradebex.esus.enums.StatusCuidadoCompartilhadoDbEnum
import java.time.LocalDate
import org.springframework.data.domain.Pageable

/**
 * Every parameter has a default, so callers pass only what they set. status defaults to an empty
 * list rather than null, and pageParams defaults to Pageable.unpaged(), which asks Spring Data for
 * no paging.
 */
data class CuidadosCompartilhadoQueryInput(
        val cuidadosCompartilhadoIds: List<Long>? = null,
        val query: String? = null,
        val prontuarioId: Long? = null,
        val cboId: Long? = null,
        val somenteUnidadeAcesso: Boolean = false,
        val somenteUnidadeExecutante: Boolean = false,
        val somenteSemExecutante: Boolean = false,
        val unidadeSaudeId: Long? = null,
        val solicitadosPelaMinhaEquipe: Boolean = false,
        val solicitadosPorProfissionalId: Long? = null,
        val executadosPelaMinhaEquipe: Boolean = false,
        val executadosPorProfissionalId: Long? = null,
        val equipesIds: List<Long>? = null,
        val dataInicio: LocalDate? = null,
        val dataFim: LocalDate? = null,
        val status: List<StatusCuidadoCompartilhadoDbEnum>? = emptyList(),
        val somenteUnidadesBasicas: Boolean = false,
        val somenteNaoLidos: Boolean = false,
        val pageParams: Pageable = Pageable.unpaged(),
)
