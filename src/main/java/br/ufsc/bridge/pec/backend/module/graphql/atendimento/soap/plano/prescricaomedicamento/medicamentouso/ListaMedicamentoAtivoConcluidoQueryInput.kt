package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.medicamentouso

import br.ufsc.bridge.pec.backend.module.acompanhamentos.prenatal.model.TipoAcompanhamentoEnum
import br.ufsc.bridge.pec.backend.module.graphql.model.OptionalPageParams

/**
 * The prescribed medicines of a record, active and concluded, or only those whose treatment is still going on
 * (apenasMedicamentosAtivos); somenteReceitaValida leaves out the interrupted ones. The follow-up (tipoAcompanhamento)
 * says which print asks for the list.
 */
data class ListaMedicamentoAtivoConcluidoQueryInput(
    val prontuarioId: Long,
    val query: String? = null,
    val apenasMedicamentosAtivos: Boolean? = null,
    val somenteReceitaValida: Boolean? = null,
    val tipoAcompanhamento: TipoAcompanhamentoEnum? = null,
    val pageParams: OptionalPageParams = OptionalPageParams(),
)
