package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentos.model

import br.ufsc.bridge.pec.data.model.PageParams
import java.time.LocalDate
import org.springframework.data.domain.Pageable

/**
 * A follow-up's records of one prontuário since the start of the period followed (the puerperium, the pregnancy).
 */
data class AcompanhamentosProntuarioInput(
    val prontuarioId: Long,
    val dataInicio: LocalDate,
    val pageParams: Pageable = PageParams.DEFAULT,
)
