/*
 * Answers yes/no questions about the problems and conditions assessed in a care record, for
 * prenatal, high-risk pregnancy, pregnancy-ending, puerperium and W78 checks. Each question
 * compares an item's CIAP and CID ids with code lists held by the injected AtendimentoCache, and
 * often with its situacao. Many questions also ask whether the item evolves a problem the patient
 * already has, through isEvolucao. isEvolucao may run a query on the prontuario for an active or
 * latent problem with the same codes.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.common

import br.gov.bradebex.esus.model.res.Problema
import br.ufsc.bridge.pec.backend.module.atendimento.cache.AtendimentoCache
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.common.CiapCidUtils.Companion.hasCiapOrCidById
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.common.CiapCidUtils.Companion.isCiapById
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.AvaliacaoProblemaInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.ProblemaECondicaoInputInterface
import br.ufsc.bridge.pec.backend.module.graphql.problema.model.ProblemaByCiapCidQueryInput
import br.ufsc.bridge.pec.backend.module.problema.command.query.ProblemaByCiapCidAndOutroQuery
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.isNull
import br.ufsc.bridge.pec.model.enums.SituacaoProblemaEnum
import br.ufsc.bridge.pec.model.equipe.TipoEquipe
import org.springframework.stereotype.Component
import org.springframework.transaction.annotation.Propagation
import org.springframework.transaction.annotation.Transactional

/**
 * Stateless apart from the two injected collaborators, so one bean can serve concurrent callers.
 */
@Component
class ProblemasCondicoesUtils(
    private val atendimentoCache: AtendimentoCache,
    private val problemaByCiapCidAndOutroQuery: ProblemaByCiapCidAndOutroQuery,
) {
    companion object {
        fun isAtivoOuLatente(
            problemaCondicao: ProblemaECondicaoInputInterface,
        ): Boolean = problemaCondicao.situacao in SITUACOES_ATIVO_LATENTE

        /**
         * A null team type gives false without reading codigoMs.
         */
        fun isTipoEquipeMostraSugestaoProblemas(tipoEquipe: TipoEquipe?) =
            tipoEquipe != null && tipoEquipe.codigoMs in TIPOS_EQUIPE_VALIDOS_SUGESTAO_PROBLEMAS
    }

    /**
     * True when at least one item is not RESOLVIDO and also passes the when below. When the
     * isNotEmpty helper yields null, the result falls back to false.
     */
    fun hasProblemaCondicaoDePreNatal(
        problemasCondicoesAvaliadas: List<AvaliacaoProblemaInput>?,
        isGestante: Boolean,
        prontuarioId: Long,
    ) = problemasCondicoesAvaliadas.isNotEmpty {
        // The && puts the RESOLVIDO check first, so resolved items never reach isEvolucao and
        // never trigger its database query.
        it.any { problemaCondicaoAvaliada ->
            problemaCondicaoAvaliada.situacao != SituacaoProblemaEnum.RESOLVIDO &&
                when {
                    // A high-risk item that evolves an existing problem counts only if the patient
                    // is pregnant. Any other item counts if its codes are in the pregnancy-start
                    // lists, whatever isGestante says.
                    isProblemaCondicaoGravidezAltoRiscoEvoluido(problemaCondicaoAvaliada, prontuarioId) -> isGestante
                    else ->
                        hasCiapOrCidById(
                            atendimentoCache.cidsInicioGestacao,
                            atendimentoCache.ciapsInicioGestacao,
                            problemaCondicaoAvaliada.cidId,
                            problemaCondicaoAvaliada.ciapId,
                        )
                }
        }
    } ?: false

    /**
     * May query once per item whose codes are in the pregnancy-ending lists, because isEvolucao
     * runs only after the code match succeeds.
     */
    fun hasProblemaCondicaoEncerraGestacaoNaoEvoluido(
        problemasCondicoesAvaliadas: List<AvaliacaoProblemaInput>?,
        prontuarioId: Long,
    ) = problemasCondicoesAvaliadas.isNotEmpty {
        it.any { problemaCondicaoAvaliada ->
            isProblemaCondicaoEncerraGestacaoNaoEvoluido(problemaCondicaoAvaliada, prontuarioId)
        }
    } ?: false

    /**
     * Needs no prontuarioId, since it never checks for an existing problem.
     */
    fun hasProblemaCondicaoAltoRiscoNaoResolvido(
        problemasCondicoesAvaliadas: List<AvaliacaoProblemaInput>?,
    ) = problemasCondicoesAvaliadas.isNotEmpty {
        it.any { problemaCondicaoAvaliada ->
            isProblemaCondicaoAltoRiscoAtivoOuLatente(problemaCondicaoAvaliada)
        }
    } ?: false

    fun hasProblemaCondicaoInicioGestacaoAtivoOuLatente(
        problemasCondicoesAvaliadas: List<AvaliacaoProblemaInput>?,
    ) = problemasCondicoesAvaliadas.isNotEmpty {
        it.any { problemaCondicaoAvaliada ->
            isProblemaCondicaoInicioGestacaoAtivoOuLatente(problemaCondicaoAvaliada)
        }
    } ?: false

    private fun isProblemaCondicaoInicioGestacaoAtivoOuLatente(
        problemaCondicaoAvaliada: AvaliacaoProblemaInput,
    ) = hasCiapOrCidById(
        atendimentoCache.cidsInicioGestacao,
        atendimentoCache.ciapsInicioGestacao,
        problemaCondicaoAvaliada.cidId,
        problemaCondicaoAvaliada.ciapId,
    ) &&
        isAtivoOuLatente(problemaCondicaoAvaliada)

    private fun isProblemaCondicaoAltoRiscoAtivoOuLatente(
        problemaCondicaoAvaliada: AvaliacaoProblemaInput,
    ) = isProblemaCondicaoAltoRisco(problemaCondicaoAvaliada) &&
        isAtivoOuLatente(problemaCondicaoAvaliada)

    /**
     * Example: an active high-risk item whose codes match no problem already on the prontuario is
     * not an evolution, so this returns true.
     */
    fun hasProblemaCondicaoGravidezAltoRiscoAtivoOuLatenteNaoEvoluido(
        problemasCondicoesAvaliadas: List<AvaliacaoProblemaInput>?,
        prontuarioId: Long,
    ) = problemasCondicoesAvaliadas.isNotEmpty {
        it.any { problemaCondicaoAvaliada ->
            isProblemaCondicaoAltoRiscoAtivoOuLatente(problemaCondicaoAvaliada) &&
                !isEvolucao(problemaCondicaoAvaliada, prontuarioId)
        }
    } ?: false

    fun hasProblemaCondicaoPuerperioNaoEvoluido(
        problemasCondicoesAvaliadas: List<AvaliacaoProblemaInput>?,
        prontuarioId: Long,
    ) = problemasCondicoesAvaliadas.isNotEmpty {
        it.any { problemaCondicaoAvaliada ->
            isProblemaCondicaoPuerperioNaoEvoluido(problemaCondicaoAvaliada, prontuarioId)
        }
    } ?: false

    /**
     * Checks the CIAP id only, so the item's situacao is ignored here.
     */
    fun hasProblemaCondicaoW78(
        problemasCondicoesAvaliadas: List<AvaliacaoProblemaInput>?,
    ) = problemasCondicoesAvaliadas.isNotEmpty {
        it.any { problemaCondicaoAvaliada ->
            isProblemaCondicaoW78(problemaCondicaoAvaliada)
        }
    } ?: false

    /**
     * Compares only ciapId against the single cached W78 id. cidId plays no part.
     */
    fun isProblemaCondicaoW78(problemaCondicao: ProblemaECondicaoInputInterface): Boolean =
        isCiapById(atendimentoCache.ciapW78, problemaCondicao.ciapId)

    /**
     * W78 items in situations other than RESOLVIDO or ATIVO fail both this check and the next.
     */
    fun isProblemaCondicaoW78Resolvido(problemaCondicao: ProblemaECondicaoInputInterface): Boolean =
        isProblemaCondicaoW78(problemaCondicao) && problemaCondicao.situacao == SituacaoProblemaEnum.RESOLVIDO

    fun isProblemaCondicaoW78Ativo(problemaCondicao: ProblemaECondicaoInputInterface): Boolean =
        isProblemaCondicaoW78(problemaCondicao) && problemaCondicao.situacao == SituacaoProblemaEnum.ATIVO

    /**
     * The code match comes before isEvolucao, so items with other codes cause no query.
     */
    private fun isProblemaCondicaoEncerraGestacaoNaoEvoluido(
        problemaCondicaoAvaliada: AvaliacaoProblemaInput,
        prontuarioId: Long,
    ) = hasCiapOrCidById(
        atendimentoCache.cidsEncerramentoGravidez,
        atendimentoCache.ciapsEncerramentoGravidez,
        problemaCondicaoAvaliada.cidId,
        problemaCondicaoAvaliada.ciapId,
    ) &&
        !isEvolucao(problemaCondicaoAvaliada, prontuarioId)

    /**
     * A match on either the CID list or the CIAP list is enough, per hasCiapOrCidById.
     */
    private fun isProblemaCondicaoAltoRisco(problemaCondicao: ProblemaECondicaoInputInterface) =
        hasCiapOrCidById(
            atendimentoCache.cidsGravidezAltoRisco,
            atendimentoCache.ciapsGravidezAltoRisco,
            problemaCondicao.cidId,
            problemaCondicao.ciapId,
        )

    /**
     * Putting the high-risk check first keeps isEvolucao, and its possible query, off items that
     * are not high risk.
     */
    private fun isProblemaCondicaoGravidezAltoRiscoEvoluido(
        problemaCondicaoAvaliada: AvaliacaoProblemaInput,
        prontuarioId: Long,
    ) = isProblemaCondicaoAltoRisco(problemaCondicaoAvaliada) && isEvolucao(problemaCondicaoAvaliada, prontuarioId)

    private fun isProblemaCondicaoPuerperioNaoEvoluido(
        problemaCondicaoAvaliada: AvaliacaoProblemaInput,
        prontuarioId: Long,
    ) = hasCiapOrCidById(
        atendimentoCache.cidsPuerperio,
        atendimentoCache.ciapsPuerperio,
        problemaCondicaoAvaliada.cidId,
        problemaCondicaoAvaliada.ciapId,
    ) &&
        !isEvolucao(problemaCondicaoAvaliada, prontuarioId)

    // Evoluindo: problema já existe na lista de problemas do paciente
    fun isEvolucao(problemaCondicaoAvaliada: AvaliacaoProblemaInput, prontuarioId: Long): Boolean {
        // For W78 the answer comes from the item's problemaId alone. Example: problemaId 5 gives
        // true, and a null problemaId gives false, with no query.
        if (isProblemaCondicaoW78(problemaCondicaoAvaliada)) {
            return problemaCondicaoAvaliada.problemaId != null
        }
        // Whenever isNull yields null, the ?: true makes the item count as an evolution. Otherwise
        // the answer is whether the prontuario already has an active or latent problem with the
        // same CIAP, CID and other-problem description.
        return isNull(problemaCondicaoAvaliada.id) {
            findProblemaAtivoLatentebyCiapCidProntuario(
                ciapId = problemaCondicaoAvaliada.ciapId,
                cidId = problemaCondicaoAvaliada.cidId,
                descricaoOutroProblemaEvoluir = problemaCondicaoAvaliada.descricaoOutroProblemaEvoluir,
                prontuarioId = prontuarioId,
            ) != null
        } ?: true
    }

    /**
     * REQUIRES_NEW makes Spring suspend any running transaction and run the lookup in a fresh one.
     * The situacoes filter reuses the same set that isAtivoOuLatente checks against.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    fun findProblemaAtivoLatentebyCiapCidProntuario(
        ciapId: Long?,
        cidId: Long?,
        descricaoOutroProblemaEvoluir: String? = null,
        prontuarioId: Long,
    ): Problema? = problemaByCiapCidAndOutroQuery.execute(
        ProblemaByCiapCidQueryInput(
            prontuarioId = prontuarioId,
            ciapId = ciapId,
            cidId = cidId,
            descricaoOutro = descricaoOutroProblemaEvoluir,
            situacoes = SITUACOES_ATIVO_LATENTE,
        ),
    )
}
