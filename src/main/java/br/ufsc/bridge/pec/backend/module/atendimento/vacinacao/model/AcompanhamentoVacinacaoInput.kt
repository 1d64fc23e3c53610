/*
 * Input for vaccination follow-up queries: the record id filtered on, optional gestation and
 * puerperium start dates, and the follow-up type.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.vacinacao.model

import br.ufsc.bridge.pec.backend.module.acompanhamentos.prenatal.model.TipoAcompanhamentoEnum
import java.time.LocalDate

data class AcompanhamentoVacinacaoInput(
    val prontuarioId: Long,
    val dataInicioGestacao: LocalDate? = null,
    val dataInicioPuerperio: LocalDate? = null,
    val tipoAcompanhamento: TipoAcompanhamentoEnum
)
