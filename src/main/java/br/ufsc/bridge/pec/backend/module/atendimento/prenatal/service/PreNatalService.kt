/*
 * Answers prenatal questions about a patient record or a set of citizens by calling injected query
 * and save commands and then combining or regrouping what they return. Both status methods resolve
 * the active prenatal from the attendance id and combine it with checks on the evaluated problems
 * and conditions to build a status object. The gestational-period and gestation-start methods
 * gather a DUM, a gestational-age source and exam results that carry a gestational age, then pass
 * them to PreNatalUtils for the calculation. The batch lookups turn query rows into maps keyed by
 * citizen or record id, and three of them run inside instrumentationService.executeMeasuring under
 * a fixed label.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.prenatal.service

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.AtendimentoProfissionalPreNatal
import br.gov.bradebex.esus.model.res.prenatal.FonteIdadeGestacionalEnum
import br.gov.bradebex.esus.model.res.prenatal.PreNatal
import br.ufsc.bridge.pec.backend.app.config.graflux.service.InstrumentationService
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.exame.command.query.ExamesPreNatalQuery
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.command.AtendProfPreNatalSave
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.command.AtendimentosPreNatalByCidadaosIdsQuery
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.command.AtendimentosProfUltimaGestacaoQuery
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.command.CoUnicoUltimoPreNatalEncerradoByProntuarioIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.command.HasAtendProfPreNatalByPreNatalIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.command.PreNataisAtivosByProntuariosIdsQuery
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.command.PreNatalAtivoIdByAtendimentoIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.command.PreNatalGestantePuerperaByCidadaosIdsQuery
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.command.PreNatalSave
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.CalculatePeriodoGestacionalInput
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.PeriodoGestacionalDto
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.PreNatalGestacaoDto
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.PreNatalSaveInput
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.PreNatalSaveStatus
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.PreNatalValidatorStatus
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.ResultadoExamePreNatalInput
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.util.PreNatalUtils
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.command.query.PreNatalAtivoProblemaIdByProntuarioIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.common.ProblemasCondicoesUtils
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.AvaliacaoProblemaInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.ProblemasECondicoesInput
import br.ufsc.bridge.pec.backend.module.cbo.service.CboService
import br.ufsc.bridge.pec.backend.module.graphql.prenatal.model.PeriodoGestacionalQueryInput
import br.ufsc.bridge.pec.backend.module.prontuario.command.PreNatalGestacaoByProntuarioIdQuery
import java.time.LocalDate
import org.springframework.stereotype.Service

/**
 * Holds only the injected collaborators and no mutable state, so each method's result depends on
 * its arguments and on what those collaborators return.
 */
@Service
class PreNatalService(
        private val coUnicoUltimoPreNatalEncerradoByProntuarioIdQuery: CoUnicoUltimoPreNatalEncerradoByProntuarioIdQuery,
        private val atendimentosProfUltimaGestacaoQuery: AtendimentosProfUltimaGestacaoQuery,
        private val preNatalAtivoIdByAtendimentoIdQuery: PreNatalAtivoIdByAtendimentoIdQuery,
        private val hasAtendProfPreNatalByPreNatalIdQuery: HasAtendProfPreNatalByPreNatalIdQuery,
        private val preNatalSave: PreNatalSave,
        private val atendProfPreNatalSave: AtendProfPreNatalSave,
        private val problemasCondicoesUtils: ProblemasCondicoesUtils,
        private val cboService: CboService,
        private val preNatalGestantePuerperaByCidadaosIdsQuery: PreNatalGestantePuerperaByCidadaosIdsQuery,
        private val atendimentosPreNatalByCidadaosIdsQuery: AtendimentosPreNatalByCidadaosIdsQuery,
        private val examesPreNatalQuery: ExamesPreNatalQuery,
        private val preNatalAtivoProblemaIdByProntuarioIdQuery: PreNatalAtivoProblemaIdByProntuarioIdQuery,
        private val preNatalGestacaoByProntuarioIdQuery: PreNatalGestacaoByProntuarioIdQuery,
        private val preNataisAtivosByProntuariosIdsQuery: PreNataisAtivosByProntuariosIdsQuery,
        private val instrumentationService: InstrumentationService
) {

    /**
     * The last closed prenatal's identifier is looked up first, with null as the second argument,
     * because the attendance query needs it as input. onlyProblemaAtivo defaults to true.
     */
    fun getAtendimentosProfUltimaGestacao(prontuarioId: Long, onlyProblemaAtivo: Boolean = true): List<AtendimentoProfissional> {
        val coUnicoUltimoPreNatalEncerrado = coUnicoUltimoPreNatalEncerradoByProntuarioIdQuery.execute(prontuarioId, null)
        return atendimentosProfUltimaGestacaoQuery.execute(prontuarioId, onlyProblemaAtivo, coUnicoUltimoPreNatalEncerrado)
    }

    /**
     * Pregnancy is decided only by whether an active prenatal id exists. For a null comparison,
     * !== gives the same result as !=.
     */
    fun isGestante(preNatalAtivoId: Long?): Boolean {
        return preNatalAtivoId !== null
    }

    /**
     * The prenatal is saved first, and its returned entity is then passed to the
     * professional-attendance save. The two calls cannot be reordered because the second one needs
     * the first one's result.
     */
    fun savePreNatalAndAtendProfPreNatal(preNatalSaveInput: PreNatalSaveInput,
                                         atendimentoProfissionalId: Long,
                                         atendimentoId: Long,
                                         problemaId: Long
    ): AtendimentoProfissionalPreNatal {

        val preNatalPersisted = preNatalSave.execute(preNatalSaveInput, atendimentoId, problemaId)

        return atendProfPreNatalSave.execute(
                atendimentoProfissionalId,
                preNatalSaveInput.preNatalInput,
                preNatalPersisted
        )
    }

    fun computePreNatalValidatorStatus(
            atendimentoId: Long,
            problemasCondicoesAvaliadas: List<AvaliacaoProblemaInput>?,
            problemasCondicoes: List<ProblemasECondicoesInput>?,
            cboCodigo2002: String,
            prontuarioId: Long
    ): PreNatalValidatorStatus {
        // This id may be null. It is passed unchanged to the hasAtendProfPreNatal query, and it
        // also decides isGestante.
        val preNatalAtivoId = preNatalAtivoIdByAtendimentoIdQuery.execute(atendimentoId)
        val isGestante = isGestante(preNatalAtivoId)
        val hasAtendProfPreNatal = hasAtendProfPreNatalByPreNatalIdQuery.execute(preNatalAtivoId)
        // A null list of evaluated problems counts as having no resolved W78, so the value is
        // false.
        val avaliacaoHasW78Resolvido = problemasCondicoesAvaliadas?.any { problemasCondicoesUtils.isProblemaCondicaoW78Resolvido(it) } ?: false

        // Takes dataInicio from the first W78 entry in the problems list. The result is null if
        // the list is null, if it has no W78 entry, or if that entry has no start date.
        val dataInicioGestacao = problemasCondicoes
                ?.find(problemasCondicoesUtils::isProblemaCondicaoW78)
                ?.dataInicio

        // The arguments are positional, so their order must match the parameter order of
        // PreNatalValidatorStatus.
        return PreNatalValidatorStatus(
                preNatalAtivoId,
                isGestante,
                problemasCondicoesUtils.hasProblemaCondicaoDePreNatal(problemasCondicoesAvaliadas, isGestante, prontuarioId),
                problemasCondicoesUtils.hasProblemaCondicaoEncerraGestacaoNaoEvoluido(problemasCondicoesAvaliadas, prontuarioId),
                avaliacaoHasW78Resolvido,
                problemasCondicoesUtils.hasProblemaCondicaoPuerperioNaoEvoluido(problemasCondicoesAvaliadas, prontuarioId),
                dataInicioGestacao,
                cboService.isCboMedicoOuEnfermeiro(cboCodigo2002),
                hasAtendProfPreNatal
        )
    }

    /**
     * Works like computePreNatalValidatorStatus, but the caller says whether the professional is a
     * physician or nurse instead of passing a CBO code. The optional DUM is forwarded as
     * dumObjetivo.
     */
    fun computePreNatalSaveStatus(
            atendimentoId: Long,
            problemasCondicoesAvaliadas: List<AvaliacaoProblemaInput>?,
            isMedicoOuEnfermeiro: Boolean,
            prontuarioId: Long,
            dum: LocalDate? = null,
            isContinuacaoObservacao: Boolean = false
    ): PreNatalSaveStatus {

        val preNatalId = preNatalAtivoIdByAtendimentoIdQuery.execute(atendimentoId)
        val problemaPreNatalId = preNatalAtivoProblemaIdByProntuarioIdQuery.execute(prontuarioId)
        val avaliacaoHasInicioGestacaoAtivoOuLatente = problemasCondicoesUtils.hasProblemaCondicaoInicioGestacaoAtivoOuLatente(problemasCondicoesAvaliadas)

        // All three conditions must hold. For example, a physician whose evaluation has an active
        // or latent gestation start, but whose attendance has no active prenatal, gets false. That
        // false value is then passed to hasProblemaCondicaoDePreNatal in place of a pregnancy
        // flag.
        val isGestanteEmContinuacaoPreNatal = isMedicoOuEnfermeiro && avaliacaoHasInicioGestacaoAtivoOuLatente && preNatalId != null


        // The unnamed arguments between the named ones are still positional, so they must stay in
        // the same positions as the PreNatalSaveStatus constructor parameters.
        return PreNatalSaveStatus(
                preNatalId = preNatalId,
                problemaPreNatalId = problemaPreNatalId,
                isGestanteEmContinuacaoPreNatal,
                problemasCondicoesUtils.hasProblemaCondicaoAltoRiscoNaoResolvido(problemasCondicoesAvaliadas),
                problemasCondicoesUtils.hasProblemaCondicaoDePreNatal(problemasCondicoesAvaliadas, isGestanteEmContinuacaoPreNatal, prontuarioId),
                problemasCondicoesUtils.hasProblemaCondicaoEncerraGestacaoNaoEvoluido(problemasCondicoesAvaliadas, prontuarioId),
                problemasCondicoesUtils.hasProblemaCondicaoW78(problemasCondicoesAvaliadas),
                problemasCondicoesUtils.hasProblemaCondicaoPuerperioNaoEvoluido(problemasCondicoesAvaliadas, prontuarioId),
                dumObjetivo = dum,
                isContinuacaoObservacao = isContinuacaoObservacao
        )
    }

    fun getPeriodoGestacional(input: PeriodoGestacionalQueryInput): PeriodoGestacionalDto {
        // Destructuring works by component position, so the order of properties in
        // PeriodoGestacionalQueryInput decides which variable receives which value.
        val (prontuarioId, dataAtendimento, resultadosExamesPreNatalAtendimentoAtual, dum, dumAtendimentoAtual, fonteIgAtendimentoAtual) = input

        // O DUM informado no atendimento em curso, quando presente, prevalece sobre o DUM persistido.
        val dumVigente = dumAtendimentoAtual ?: dum

        // All persisted prenatal exams for the record are loaded once here. They are reused for
        // two of the three first-exam lookups.
        val examesPreNatal = examesPreNatalQuery.byProntuarioId(prontuarioId)
        // A fonte de IG do atendimento em curso prevalece sobre a persistida no PreNatal ativo; na falta de ambas, usa DUM.
        val fonteIgVigente = fonteIgAtendimentoAtual
                ?: getPreNatalAtivoByProntuarioId(prontuarioId)?.fonteIdadeGestacional
                ?: FonteIdadeGestacionalEnum.DUM

        // Only results that have a gestational age in weeks can be chosen as the first exam after
        // the DUM.
        val resultadosComIgAtendimentoAtual = resultadosExamesPreNatalAtendimentoAtual.filterNot {
            it.idadeGestacionalSemanas === null
        }

        val resultadosComIgPersistidos = examesPreNatal.filterNot {
            it.idadeGestacionalSemanas === null
        }

        // Three first-exam candidates are computed: exams from the current attendance against the
        // effective DUM, persisted exams against the effective DUM, and persisted exams against
        // the persisted DUM. When the current attendance supplies its own DUM, the last two
        // lookups search the same list with different dates, so they can pick different exams.
        return PreNatalUtils.calculatePeriodoGestacional(
                CalculatePeriodoGestacionalInput(
                        dataAtendimento = dataAtendimento,
                        dum = dumVigente,
                        fonteIdadeGestacional = fonteIgVigente,
                        primeiroExameAposDumAtendimentoAtual = PreNatalUtils.findPrimeiroExameAposDum(
                                resultadosComIgAtendimentoAtual,
                                dumVigente
                        ),
                        primeiroExameAposDumOtimizado = PreNatalUtils.findPrimeiroExameAposDum(
                                resultadosComIgPersistidos,
                                dumVigente
                        ),
                        primeiroExameAposDumObtidoDoPersistido = PreNatalUtils.findPrimeiroExameAposDum(
                                resultadosComIgPersistidos,
                                dum
                        )
                )
        )
    }

    /**
     * Rows with a null cidadaoId are dropped before grouping, so the !! cannot fail. Requested ids
     * with no rows do not appear in the map, and each list keeps the order the query returned.
     */
    fun getExamesPreNatalByCidadaosIds(ids: Set<Long>): Map<Long, List<ResultadoExamePreNatalInput>> {
        return instrumentationService.executeMeasuring("PreNatalService::getExamesPreNatalByCidadaosIds") {
            examesPreNatalQuery.byCidadaosIds(ids)
                    .filterNot { it.cidadaoId === null }
                    .groupBy { it.cidadaoId!! }
        }
    }

    /**
     * Rows are grouped by cidadaoId with no null filter, and each list holds only the
     * atendimentoProfissional part of its rows.
     */
    fun getAtendimentosPreNatalByCidadaosIds(ids: Set<Long>): Map<Long, List<AtendimentoProfissional>> {
        return instrumentationService.executeMeasuring("PreNatalService::getAtendimentosPreNatalByCidadaosIds") {
            atendimentosPreNatalByCidadaosIdsQuery.execute(ids)
                    .groupBy({ it.cidadaoId }, { it.atendimentoProfissional })
        }
    }

    /**
     * associateBy keeps the last row for a repeated key. If the query returns two rows for one
     * citizen, the later prenatal is the one returned.
     */
    fun getPreNatalGestantePuerperaByCidadaosIds(ids: Set<Long>): Map<Long, PreNatal> {
        return instrumentationService.executeMeasuring("PreNatalService::getPreNatalGestantePuerperaByCidadaosIds") {
            preNatalGestantePuerperaByCidadaosIdsQuery.execute(ids)
                    .filterNot { it.cidadaoId === null }
                    .associateBy({ it.cidadaoId!! }, { it.preNatal })
        }
    }

    /**
     * Same mapping rules as the citizen lookup: rows without prontuarioId are skipped, and the
     * last row wins for a duplicate id. This lookup is not wrapped in instrumentation.
     */
    fun getPreNatalAtivoByProntuariosIds(ids: Collection<Long>): Map<Long, PreNatal> {
        return preNataisAtivosByProntuariosIdsQuery.execute(ids)
                .filterNot { it.prontuarioId === null }
                .associateBy({ it.prontuarioId!! }, { it.preNatal })
    }

    /**
     * Runs the batch lookup with a single id and reads that id back. The result is null when there
     * is no active prenatal or when its row had a null prontuarioId.
     */
    fun getPreNatalAtivoByProntuarioId(id: Long): PreNatal? {
        return getPreNatalAtivoByProntuariosIds(setOf(id))[id]
    }

    /**
     * Passes the query result through unchanged.
     */
    fun getPreNatalGestacaoDtoByProntuarioId(prontuarioId: Long): List<PreNatalGestacaoDto> {
        return preNatalGestacaoByProntuarioIdQuery.execute(prontuarioId)
    }

    /**
     * Returns null without loading any exams when DateUtils.asLocalDate gives null for ultimoDum.
     * Unlike getPeriodoGestacional, this method uses only the persisted DUM and the persisted
     * gestational-age source.
     */
    fun getDataInicioGestacaoByPreNatal(preNatal: PreNatal): LocalDate? {
        val dum = DateUtils.asLocalDate(preNatal.ultimoDum) ?: return null

        // Exams are taken from the prenatal's own record, and only those with a gestational age in
        // weeks are kept.
        val examesPreNatalComIg = examesPreNatalQuery
                .byProntuarioId(preNatal.prontuario.id)
                .filterNot { it.idadeGestacionalSemanas === null }

        val fonteIdadeGestacional = preNatal.fonteIdadeGestacional

        return PreNatalUtils.calculateDataInicioGestacao(
                fonteIdadeGestacional = fonteIdadeGestacional,
                primeiroExameAposDum = PreNatalUtils.findPrimeiroExameAposDum(examesPreNatalComIg, dum),
                dum = dum
        )
    }
}
