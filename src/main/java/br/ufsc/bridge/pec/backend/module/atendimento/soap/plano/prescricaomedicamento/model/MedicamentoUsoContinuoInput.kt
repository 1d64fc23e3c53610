package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.model

import br.gov.bradebex.esus.model.res.receita.ReceitaMedicamento

/**
 * The latest prescription of a medicine of continuous use of a record: a new row (prontuarioId) or an existing one (id).
 */
data class MedicamentoUsoContinuoInput(
    val id: Long? = null,
    val prontuarioId: Long? = null,
    val receita: ReceitaMedicamento,
)
