/*
 * Holds the filters and paging for one prontuario's exam requests; only prontuarioId is required,
 * and the other filters default to null.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model

import br.ufsc.bridge.pec.model.enums.TipoExameDbEnum
import java.time.LocalDate
import org.springframework.data.domain.Pageable

/**
 * Omitting pageParams gives Pageable.unpaged(), which asks for every match at once;
 * somenteMinhasSolicitacoes defaults to false but may still be passed null.
 */
data class SolicitacoesExameQueryInput(
    val prontuarioId: Long,
    val editAtendProfId: Long? = null,
    val dataInicio: LocalDate? = null,
    val dataFim: LocalDate? = null,
    val query: String? = null,
    val profissionalId: Long? = null,
    val cboId: Long? = null,
    val tipoExame: TipoExameDbEnum? = null,
    val somenteMinhasSolicitacoes: Boolean? = false,
    val pageParams: Pageable = Pageable.unpaged(),
)
