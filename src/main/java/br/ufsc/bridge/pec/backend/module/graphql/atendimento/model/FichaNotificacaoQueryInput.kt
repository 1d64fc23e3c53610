/*
 * Holds the filters and paging for a search of notification forms about one cidadao at a given
 * attendance instant.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.model

import br.ufsc.bridge.pec.data.model.PageParams
import br.ufsc.bridge.pec.model.enums.Sexo
import org.springframework.data.domain.Pageable
import java.time.Instant
import java.time.LocalDate

/**
 * Only cidadaoId, dataAtendimento and cidadaoSexo must be given; when omitted, query defaults to
 * null and pageParams to PageParams.DEFAULT.
 */
data class FichaNotificacaoQueryInput(
    val cidadaoId: Long,
    val dataAtendimento: Instant,

    val isIdentidadeGeneroInformada: Boolean? = null,
    val cidadaoSexo: Sexo,
    val cidadaoDataNascimento: LocalDate? = null,

    val query: String? = null,
    val pageParams: Pageable? = PageParams.DEFAULT,
)
