/*
 * Gathers everything the RAC bundle needs for one professional attendance into a single
 * AtendimentoIndividualRndsDto, running one query per section and filling the DTO's fields. The
 * header query runs first because its citizen identifier, attendance id and attendance type drive
 * every later query. Whether the attendance belongs to an observation chooses between two sets of
 * condition, procedure and care plan queries. The condition loaders are called inside runBlocking,
 * which returns only when every coroutine it started has finished, so the queues are complete
 * before they are copied into the DTO.
 */
package br.ufsc.bridge.pec.backend.module.rnds.rac.service

import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.atendimento.observacao.service.AtendimentoObservacaoService
import br.ufsc.bridge.pec.backend.module.rnds.atestado.command.AtestadoRndsQuery
import br.ufsc.bridge.pec.backend.module.rnds.model.AtendimentoIndividualRndsDto
import br.ufsc.bridge.pec.backend.module.rnds.model.ConditionRndsDto
import br.ufsc.bridge.pec.backend.module.rnds.model.ProcedureRndsDto
import br.ufsc.bridge.pec.backend.module.rnds.rac.command.AllergyIntoleranceRndsQuery
import br.ufsc.bridge.pec.backend.module.rnds.rac.command.AtendimentoIndividualRndsQuery
import br.ufsc.bridge.pec.backend.module.rnds.rac.command.CarePlanRndsQuery
import br.ufsc.bridge.pec.backend.module.rnds.rac.command.ConditionRacRndsQuery
import br.ufsc.bridge.pec.backend.module.rnds.rac.command.MedicoesRndsQuery
import br.ufsc.bridge.pec.backend.module.rnds.rac.command.MotivoDesfechoRndsQuery
import br.ufsc.bridge.pec.backend.module.rnds.rac.command.ProcedureRacRndsQuery
import kotlinx.coroutines.runBlocking
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Reads the clinical attendance record (RAC) of a finished individual attendance: its header, then its conditions,
 * procedures, plan, measurements, allergies, certificates and outcome; an attendance of an observation takes the
 * conditions, procedures, plan and measurements of every attendance of the observation. The child development
 * milestones are not read (their answer codes and template are in no file).
 */
@Service
class AtendimentoIndividualRndsLoaderService(
    private val atendimentoIndividualRndsQuery: AtendimentoIndividualRndsQuery,
    val conditionRacRndsQuery: ConditionRacRndsQuery,
    val procedureRacRndsQuery: ProcedureRacRndsQuery,
    private val carePlanRndsQuery: CarePlanRndsQuery,
    private val medicoesRndsQuery: MedicoesRndsQuery,
    private val allergyIntoleranceRndsQuery: AllergyIntoleranceRndsQuery,
    private val atestadoRndsQuery: AtestadoRndsQuery,
    private val motivoDesfechoRndsQuery: MotivoDesfechoRndsQuery,
    private val atendimentoObservacaoService: AtendimentoObservacaoService,
) {

    /**
     * All the section queries run inside one read-only transaction.
     */
    @Transactional(readOnly = true)
    fun load(coUnicoAtendProf: String): AtendimentoIndividualRndsDto {
        val dto = atendimentoIndividualRndsQuery.execute(coUnicoAtendProf)
        // The citizen identification is required: a header without it fails here with a
        // NullPointerException, before any other query runs.
        val identificacao = dto.identificacaoCidadao!!
        // The attendance counts as part of an observation when the observation service finds a
        // record for its professional attendance id.
        val isObservacao = atendimentoObservacaoService.getAtendimentoObservacaoByAtendProfId(dto.atendimentoProfissionalId) != null
        // ConcurrentLinkedQueue lets the loaders add from any coroutine without extra locking.
        val conditions = ConcurrentLinkedQueue<ConditionRndsDto>()
        val procedures = ConcurrentLinkedQueue<ProcedureRndsDto>()
        if (isObservacao) {
            // The three observation loaders read evaluations, problems and the plan's CIAP codes;
            // all of them add into the same conditions queue.
            runBlocking {
                loadConditionsAtendimentoObservacaoEvolucaoAvaliacaoCiapCid(conditions, coUnicoAtendProf, identificacao)
                loadConditionsAtendimentoObservacaoEvolucaoProblema(conditions, coUnicoAtendProf, identificacao)
                loadConditionsAtendimentoObservacaoEvolucaoPlanoCiap(conditions, coUnicoAtendProf, identificacao)
            }
            // Procedures are loaded after runBlocking, and they take the header DTO rather than
            // the attendance code.
            loadProceduresAtendimentoObservacao(procedures, dto)
        } else {
            runBlocking {
                loadConditionsAtendimentoIndividualEvolucaoAvaliacaoCiapCid(conditions, coUnicoAtendProf, identificacao)
                loadConditionsAtendimentoIndividualEvolucaoProblema(conditions, coUnicoAtendProf, identificacao)
            }
            loadProceduresAtendimentoIndividual(procedures, dto)
        }
        // This must be set before motivoDesfecho below, which reads it to choose the dental
        // outcome query.
        dto.isAtendOdonto = dto.idTipoAtendimentoProfissional == TipoAtendimentoProfissionalEnum.ATENDIMENTO_ODONTOLOGICO.id
        // Copies the filled queues into plain lists.
        dto.conditions = conditions.toList()
        dto.procedures = procedures.toList()
        // Besides conditions and procedures, the care plan is the only section whose query changes
        // with isObservacao. Measurements receive the flag as an argument instead.
        dto.carePlan = if (isObservacao) carePlanRndsQuery.executeAtendimentoObservacao(coUnicoAtendProf, identificacao)
            else carePlanRndsQuery.executeAtendimentoIndividual(coUnicoAtendProf, identificacao)
        dto.observationMeasures = medicoesRndsQuery.execute(dto.atendimentoProfissionalId, isObservacao)
        // Allergies and certificates are read the same way for both kinds of attendance, keyed by
        // the attendance code and by the attendance id respectively.
        dto.allergies = allergyIntoleranceRndsQuery.execute(coUnicoAtendProf, identificacao)
        dto.atestados = atestadoRndsQuery.execute(dto.atendimentoProfissionalId, identificacao)
        dto.motivoDesfecho = if (dto.isAtendOdonto) motivoDesfechoRndsQuery.executeAtendOdonto(coUnicoAtendProf)
            else motivoDesfechoRndsQuery.executeAtendIndividual(coUnicoAtendProf)
        return dto
    }
}
