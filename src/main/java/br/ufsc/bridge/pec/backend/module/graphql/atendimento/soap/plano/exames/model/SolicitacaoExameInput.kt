package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model

import br.gov.bradebex.esus.model.res.rastreiocancer.model.RastreioCancerInputDto
import br.ufsc.bridge.pec.model.enums.TipoExameDbEnum

/**
 * An exam request of the attendance's plan: its kind, the exams requested, and the cancer-screening answers
 * (cervical cytology, mammography) that go with it.
 */
data class SolicitacaoExameInput(
    val id: Long? = null,
    val tipoExame: TipoExameDbEnum,
    val justificativa: String? = null,
    val observacoes: String? = null,
    val cid10: Long? = null,
    val examesRequisitados: List<ExameRequisitadoInput> = emptyList(),
    val rastreioCitopatologicoColoUtero: List<RastreioCancerInputDto>? = null,
    val rastreioMamografia: List<RastreioCancerInputDto>? = null,
)

/**
 * One exam (procedure) of a request.
 */
data class ExameRequisitadoInput(
    val id: Long? = null,
    val exameId: Long,
    val observacao: String? = null,
)
