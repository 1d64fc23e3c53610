package br.ufsc.bridge.pec.backend.module.rnds.model

import br.ufsc.bridge.pec.backend.module.rnds.atestado.model.AtestadoRndsDto
import java.time.OffsetDateTime

/**
 * The clinical attendance record (RAC) of an individual attendance as the RNDS receives it: the header read by
 * AtendimentoIndividualRndsQuery (positional, in its order), then the parts that the loader service adds.
 */
data class AtendimentoIndividualRndsDto(
    val atendimentoId: Long,
    val modalidadeAssistencial: String,
    val atendimentoProfissionalId: Long,
    val codigoUnicoSistemaOrigem: String,
    val idTipoAtendimentoProfissional: Long,
    val prontuarioId: Long,
    val identificadorSolicitante: String,
    val identificacaoCidadao: String?,
    val cnesUnidadeSaude: String,
    val cnsProfissional: String,
    val cboProfissional: String,
    val ineEquipe: String?,
    val dataAtendimento: OffsetDateTime?,
    val dataFimAtendimento: OffsetDateTime?,
    val lotacao: String,
    val idTipoAtendimento: Long?,
    var idRnds: String? = null,
    var isAtendOdonto: Boolean = false,
    var conditions: List<ConditionRndsDto>? = null,
    var procedures: List<ProcedureRndsDto>? = null,
    var carePlan: CarePlanRndsDto? = null,
    var observationMeasures: List<ObservationMeasuresDto>? = null,
    var allergies: List<AllergyIntoleranceRndsDto>? = null,
    var atestados: List<AtestadoRndsDto> = listOf(),
    var marcoDesenvolvimentoInfantil: MarcoDesenvolvimentoInfantilDto? = null,
    var motivoDesfecho: List<MotivoDesfechoRndsDto> = listOf(),
)
