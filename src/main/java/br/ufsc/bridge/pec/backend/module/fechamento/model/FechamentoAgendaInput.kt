/*
 * Input describing an agenda closure: its lotação, closed period, reason and optional free-text
 * detail.
 */
package br.ufsc.bridge.pec.backend.module.fechamento.model

import br.ufsc.bridge.pec.backend.common.model.Period
import br.ufsc.bridge.pec.model.agenda.MotivoFechamentoDbEnum

data class FechamentoAgendaInput(
    val idLotacao: Long,
    val periodo: Period,
    val motivo: MotivoFechamentoDbEnum,
    val especifique: String?
)
