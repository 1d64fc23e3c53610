/*
 * Builds the set of registered problems that the SDC rules read, from three sources: the problem
 * list of the record's group, evaluations kept outside that list, and the problems entered in the
 * current attendance. Each source goes through SdcUtil.getProblemaCondicao, and entries for which
 * it returns null are dropped. buscarProblemasCondicoes joins the current attendance's entries
 * with the record's, and also keeps the record's entries on their own.
 */
package br.ufsc.bridge.pec.backend.module.sdc.service

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.problema.service.ProblemaService
import br.ufsc.bridge.pec.backend.module.prontuario.command.ProntuarioGrupoByProntuarioId
import br.ufsc.bridge.pec.backend.module.sdc.command.ProblemasCondicoesForaLpcByProntuarioIdQuery
import br.ufsc.bridge.pec.backend.module.sdc.model.OrigemProblemaRegistradoSdc
import br.ufsc.bridge.pec.backend.module.sdc.model.ProblemaCondicaoSdcInput
import br.ufsc.bridge.pec.backend.module.sdc.model.ProblemaRegistradoSdc
import br.ufsc.bridge.pec.backend.module.sdc.model.ProblemasCondicoesSdc
import br.ufsc.bridge.pec.backend.module.sdc.utils.SdcUtil
import org.springframework.stereotype.Service
import java.time.LocalDate

/**
 * The problems and conditions the SDC knows of a record: those of the problem list and those
 * evaluated outside it, each dated by the attendance that registered it.
 */
@Service
class SdcProblemasCondicoesService(
    private val problemaService: ProblemaService,
    private val prontuarioGrupoByProntuarioId: ProntuarioGrupoByProntuarioId,
    private val problemasCondicoesForaLpcByProntuarioIdQuery: ProblemasCondicoesForaLpcByProntuarioIdQuery,
) {

    /**
     * The record's problems up to the attendance date, leaving out what the given attendance itself
     * registered.
     */
    fun buscarProblemasDoProntuarioExcetoAtendimento(
        prontuarioId: Long,
        atendimentoProfissionalId: Long?,
        dataInicioAtendimento: LocalDate,
    ): Set<ProblemaRegistradoSdc> {
        // The problem list belongs to the record's group, so the group is resolved first; when
        // there is no group, no list problems are returned.
        val prontuarioGrupoId = prontuarioGrupoByProntuarioId.execute(prontuarioId)?.id
        // Problems whose last evolution came from the given attendance are left out, and those
        // without such an attendance are kept. A null atendimentoProfissionalId keeps every
        // problem.
        val daLista = prontuarioGrupoId?.let { problemaService.getProblemasByProntuariosIds(setOf(it)) }.orEmpty()
            .filter { it.ultimaEvolucao?.atendimentoProfissional?.id.let { id -> id == null || id != atendimentoProfissionalId } }
            .mapNotNull { problema ->
                val evolucao = problema.ultimaEvolucao
                SdcUtil.getProblemaCondicao(problema.cid10?.codigoCid10, problema.ciap?.codigoCiap)?.let {
                    // Dated by the start of the attendance of the last evolution, falling back to
                    // the evolution's own start date; both may be null.
                    ProblemaRegistradoSdc(
                        problemaCondicao = it,
                        situacaoProblema = evolucao?.situacao,
                        dataRegistro = evolucao?.atendimentoProfissional?.dataHorarioInicio?.let(DateUtils::asLocalDate)
                            ?: evolucao?.dataInicio,
                    )
                }
            }
        // Evaluations outside the list carry no status and are always dated by the start of their
        // attendance.
        val foraDaLista = problemasCondicoesForaLpcByProntuarioIdQuery.execute(prontuarioId)
            .filter { it.atendimentoProfissional.id != atendimentoProfissionalId }
            .mapNotNull { avaliacao ->
                SdcUtil.getProblemaCondicao(avaliacao.cid10?.codigoCid10, avaliacao.ciap?.codigoCiap)?.let {
                    ProblemaRegistradoSdc(
                        problemaCondicao = it,
                        situacaoProblema = null,
                        dataRegistro = DateUtils.asLocalDate(avaliacao.atendimentoProfissional.dataHorarioInicio),
                    )
                }
            }
        // Entries dated after the attendance date are dropped, and undated ones are kept. For an
        // attendance on the 10th, an entry from the 10th stays and one from the 11th is dropped.
        return (daLista + foraDaLista)
            .filter { problema -> problema.dataRegistro.let { it == null || !it.isAfter(dataInicioAtendimento) } }
            .toSet()
    }

    /**
     * The problems of the current attendance (dated at it) together with those of the record;
     * [ProblemasCondicoesSdc.registrados] holds both, [ProblemasCondicoesSdc.doProntuario] only the
     * record's.
     */
    fun buscarProblemasCondicoes(
        prontuarioId: Long,
        atendimentoProfissionalId: Long?,
        dataInicioAtendimento: LocalDate,
        problemasAtendimentoAtual: Set<ProblemaCondicaoSdcInput>,
    ): ProblemasCondicoesSdc {
        // The record's problems are fetched once and used for both fields.
        val doProntuario = buscarProblemasDoProntuarioExcetoAtendimento(prontuarioId, atendimentoProfissionalId, dataInicioAtendimento)
        return ProblemasCondicoesSdc(
            registrados = getProblemasAtendimentoAtual(problemasAtendimentoAtual, dataInicioAtendimento) + doProntuario,
            doProntuario = doProntuario,
        )
    }

    /**
     * Every current-attendance problem takes the attendance date and the ATENDIMENTO_ATUAL origin;
     * its status comes from the input.
     */
    fun getProblemasAtendimentoAtual(problemas: Set<ProblemaCondicaoSdcInput>, dataInicioAtendimento: LocalDate): Set<ProblemaRegistradoSdc> =
        problemas.mapNotNull { problema ->
            SdcUtil.getProblemaCondicao(problema.cid10, problema.ciap2)?.let {
                ProblemaRegistradoSdc(
                    problemaCondicao = it,
                    situacaoProblema = problema.situacaoProblema,
                    dataRegistro = dataInicioAtendimento,
                    origem = OrigemProblemaRegistradoSdc.ATENDIMENTO_ATUAL,
                )
            }
        }.toSet()
}
