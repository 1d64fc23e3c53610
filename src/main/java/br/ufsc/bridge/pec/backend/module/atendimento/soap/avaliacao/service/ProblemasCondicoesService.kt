/*
 * Creates or evolves the problems of a record's list, and lists the condition-group problems that
 * the record holds as resolved. Both save and AvaliacaoService go through evoluir, which finds or
 * creates the problem and then always adds a new evolution. That evolution is numbered after the
 * existing ones and becomes the problem's last. The returned problems let the evaluation's save
 * spot those already evolved in the attendance.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.service

import br.gov.bradebex.esus.enums.GrupoCondicaoEnum
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.Problema
import br.gov.bradebex.esus.model.res.ProblemaEvolucao
import br.gov.bradebex.esus.model.res.Prontuario
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.PreNatalSaveStatus
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.command.query.CiapsCidsProblemaByProntuarioIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.common.ProblemasCondicoesUtils
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.CiapCidSugestaoDto
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.CiapsCidsSugestaoQueryInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.ProblemaECondicaoInputInterface
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.ProblemasECondicoesInput
import br.ufsc.bridge.pec.backend.module.cbo.service.CboService
import br.ufsc.bridge.pec.backend.module.problema.command.query.ProblemaEvolucoesByCoUnicoQuery
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.ciap.Ciap
import br.ufsc.bridge.pec.model.cid10.Cid10
import br.ufsc.bridge.pec.model.enums.SituacaoProblemaEnum

import java.time.LocalDate

import org.springframework.stereotype.Service

/**
 * The record's list of problems and conditions (LPC) as an attendance changes it: each problem
 * sent is added to the list, or evolved when it names a problem already there, with a new
 * evolution made by the attendance.
 */
@Service
class ProblemasCondicoesService(
    private val dao: DAO,
    private val cboService: CboService,
    private val ciapsCidsProblemaByProntuarioIdQuery: CiapsCidsProblemaByProntuarioIdQuery,
    private val problemaEvolucoesByCoUnicoQuery: ProblemaEvolucoesByCoUnicoQuery,
    private val problemasCondicoesUtils: ProblemasCondicoesUtils,
) {

    /**
     * The problems of a condition group that the record's list holds as resolved, so they are
     * missing from the active list. A professional whose CBO can't record a CID only gets CIAP-only
     * problems.
     */
    fun getProblemasFaltantesLPC(prontuarioId: Long, cboCodigo2002: String?): List<CiapCidSugestaoDto> =
        ciapsCidsProblemaByProntuarioIdQuery.execute(
            CiapsCidsSugestaoQueryInput(
                prontuarioId = prontuarioId,
                cboCodigo2002 = cboCodigo2002,
                gruposCondicoesIds = GrupoCondicaoEnum.values().map { it.id },
                isCboPodeRegistrarCid = cboCodigo2002 != null && cboService.isCboPodeRegistrarCid(cboCodigo2002),
            )
        ).filter { it.situacao == SituacaoProblemaEnum.RESOLVIDO }

    /**
     * Returns the problems saved. A pregnancy (W78) added with no start date starts at the last
     * menstruation date, when a doctor or nurse records it.
     */
    fun save(
        problemas: List<ProblemasECondicoesInput>,
        atendimentoProfissionalId: Long,
        prontuarioGrupoId: Long,
        atendimentoId: Long,
        preNatalSaveStatus: PreNatalSaveStatus,
        dum: LocalDate?,
        isMedicoOuEnfermeiro: Boolean,
    ): Set<Problema> {
        // Only a reference is needed, since the attendance is just linked to the new evolutions.
        val atendimentoProfissional = dao.getReference(AtendimentoProfissional::class.java, atendimentoProfissionalId)
        // For a doctor or nurse, this is the sent DUM, or else the status's objective DUM. For
        // anyone else it is null, so no start date is filled in.
        val dumGestacao = (dum ?: preNatalSaveStatus.dumObjetivo).takeIf { isMedicoOuEnfermeiro }
        // A sent start date always wins. The DUM fills in only for a new item (null id) that is a
        // W78, so editing an existing problem never takes this date.
        return problemas.map { input ->
            val dataInicio = input.dataInicio
                ?: dumGestacao.takeIf { input.id == null && problemasCondicoesUtils.isProblemaCondicaoW78(input) }
            evoluir(input.id, input, input.observacao, dataInicio, atendimentoProfissional, prontuarioGrupoId)
        }.toSet()
    }

    /**
     * Adds an evolution made by the attendance to the problem of the given id, or to a new problem
     * of the list when no id is given, and returns the problem.
     */
    fun evoluir(
        problemaId: Long?,
        input: ProblemaECondicaoInputInterface,
        observacao: String?,
        dataInicio: LocalDate?,
        atendimentoProfissional: AtendimentoProfissional,
        prontuarioGrupoId: Long,
    ): Problema {
        // An id that finds nothing falls through to a new problem, just as a null id does.
        val problema = problemaId?.let { dao.safeFind(Problema::class.java, it) }
            ?: createProblema(input, prontuarioGrupoId)
        saveEvolucao(problema, input, observacao, dataInicio, atendimentoProfissional)
        return problema
    }

    /**
     * Codes the new problem with the sent CIAP and CID, either of which may be null, on the given
     * record.
     */
    private fun createProblema(input: ProblemaECondicaoInputInterface, prontuarioGrupoId: Long): Problema =
        Problema().apply {
            ciap = input.ciapId?.let { dao.getReference(Ciap::class.java, it) }
            cid10 = input.cidId?.let { dao.getReference(Cid10::class.java, it) }
            prontuario = dao.getReference(Prontuario::class.java, prontuarioGrupoId)
            // Persisted before id is read, so the unique code below can copy it.
            dao.persist(this)
            // The problem's unique code is its own id, shared by all its evolutions.
            coUnicoProblema = id
        }

    private fun saveEvolucao(
        problema: Problema,
        input: ProblemaECondicaoInputInterface,
        observacao: String?,
        dataInicio: LocalDate?,
        atendimentoProfissional: AtendimentoProfissional,
    ) {
        // Earlier evolutions are fetched by unique code. A problem just created has none, and
        // orEmpty turns the missing key into an empty list.
        val evolucoesAnteriores = problemaEvolucoesByCoUnicoQuery.execute(setOf(problema.coUnicoProblema))[problema.coUnicoProblema].orEmpty()
        problema.ultimaEvolucao = ProblemaEvolucao().apply {
            this.atendimentoProfissional = atendimentoProfissional
            coUnicoProblema = problema.coUnicoProblema
            // The next number after the highest one, ignoring nulls. For example, previous 1, 2
            // and 3 give 4, and no previous evolutions give 1.
            codigoSequencialEvolucao = (evolucoesAnteriores.mapNotNull { it.codigoSequencialEvolucao }.maxOrNull() ?: 0L) + 1
            // Situation and end date come from the input, while start date and observation come
            // from the caller, so save can pass the DUM-derived start.
            situacao = input.situacao
            this.dataInicio = dataInicio
            dataFim = input.dataFim
            this.observacao = observacao
            dao.persist(this)
        }
    }
}
