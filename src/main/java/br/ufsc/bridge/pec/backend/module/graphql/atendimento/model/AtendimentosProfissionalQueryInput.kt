package br.ufsc.bridge.pec.backend.module.graphql.atendimento.model

import br.gov.bradebex.esus.enums.StatusAtendimentoProfissionalDbEnum
import br.ufsc.bridge.pec.data.model.PageParams

import java.time.LocalDate

import org.springframework.data.domain.Pageable

/**
 * The professional attendances of the unit: of a citizen (and the records of the citizen's group),
 * that started in a period of days (both ends given), in a status.
 */
data class AtendimentosProfissionalQueryInput(
    val cidadao: Long? = null,
    val dataInicioAfter: LocalDate? = null,
    val dataInicioBefore: LocalDate? = null,
    val status: StatusAtendimentoProfissionalDbEnum? = null,
    val pageParams: Pageable = PageParams.DEFAULT,
)
