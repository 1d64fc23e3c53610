/*
 * Decides in the background whether the citizen's FCI should receive the smoking answer from an
 * attendance. gerarFciAsync loads the citizen by prontuario and stops if there is no last-record
 * UUID. It then asks isStatusTabagismoDefinido whether the prontuario's other problems and the
 * stored self-reported conditions already settle the smoking situation. Only when that situation
 * is INDETERMINADO does it hand the answer to CidadaoFciService, and every exception is caught and
 * logged.
 */
package br.ufsc.bridge.pec.backend.module.sdc.modules.tabagismo.service

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.integration.exception.LoadTransmissibleEsusException
import br.ufsc.bridge.pec.backend.module.atendimento.service.AtendimentoProfissionalService
import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoFciService
import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoService
import br.ufsc.bridge.pec.backend.module.cidadao.service.CondicoesSaudeAutorreferidasService
import br.ufsc.bridge.pec.backend.module.sdc.model.FciSdc
import br.ufsc.bridge.pec.backend.module.sdc.modules.riscoCardiovascular.regras.SituacaoFumanteSdc
import br.ufsc.bridge.pec.backend.module.sdc.modules.riscoCardiovascular.regras.StatusFumanteSdc
import br.ufsc.bridge.pec.backend.module.sdc.service.SdcProblemasCondicoesService
import br.ufsc.bridge.pec.model.cidadao.Cidadao

import org.slf4j.LoggerFactory
import org.springframework.scheduling.annotation.Async
import org.springframework.stereotype.Service

@Service
open class AcaoRecomendadaTabagismoFciService(
    private val cidadaoService: CidadaoService,
    private val cidadaoFciService: CidadaoFciService,
    private val condicoesSaudeAutorreferidasService: CondicoesSaudeAutorreferidasService,
    private val sdcProblemasCondicoesService: SdcProblemasCondicoesService,
    private val atendimentoProfissionalService: AtendimentoProfissionalService,
) {

    private val logger = LoggerFactory.getLogger(AcaoRecomendadaTabagismoFciService::class.java)

    /**
     * Spring runs this on another thread only when it is called through the bean proxy, which is
     * why the class and method are open; a call from inside this class would run synchronously.
     */
    @Async
    open fun gerarFciAsync(prontuarioId: Long, atendimentoProfissionalId: Long, fumante: Boolean, userPrincipal: UserPrincipal) {
        try {
            val cidadao = cidadaoService.getCidadaoByProntuarioId(prontuarioId)
            // A citizen with no last-record UUID is skipped silently, before any attendance or
            // problem lookup.
            if (cidadao.uuidUltimaFicha == null) {
                return
            }
            if (isStatusTabagismoDefinido(prontuarioId, atendimentoProfissionalId, cidadao)) {
                logger.info("Status de tabagismo já definido para o atendimento profissional de ID '$atendimentoProfissionalId'; a FCI não será gerada.")
                return
            }
            cidadaoFciService.atualizarTabagismoFci(cidadao, fumante, userPrincipal)
        } catch (e: LoadTransmissibleEsusException) {
            logger.error("Erro ao carregar a ficha do cidadão para gerar a FCI da ação recomendada de tabagismo do atendimento profissional de ID '$atendimentoProfissionalId'.", e)
        } catch (e: Exception) {
            logger.error("Erro ao gerar a FCI da ação recomendada de tabagismo do atendimento profissional de ID '$atendimentoProfissionalId'.", e)
        }
    }

    private fun isStatusTabagismoDefinido(prontuarioId: Long, atendimentoProfissionalId: Long, cidadao: Cidadao): Boolean {
        val dataInicioAtendimento = DateUtils.asLocalDate(atendimentoProfissionalService.getById(atendimentoProfissionalId).dataHorarioInicio)
        // This attendance's own problems are left out, so only other records decide the result.
        val problemasDoProntuario = sdcProblemasCondicoesService.buscarProblemasDoProntuarioExcetoAtendimento(
            prontuarioId = prontuarioId,
            atendimentoProfissionalId = atendimentoProfissionalId,
            dataInicioAtendimento = dataInicioAtendimento
        )
        // The FCI argument is null when the citizen has no last-record date; otherwise stFumante
        // comes from the first self-reported conditions row, and is null when there is no row.
        val fci = cidadao.dtUltimaFicha?.let {
            val statusFumante = condicoesSaudeAutorreferidasService.loadByCidadaoIds(setOf(cidadao.id))
                .firstOrNull()
                ?.stFumante
            FciSdc(
                stFumante = statusFumante,
                dtUltimaFicha = DateUtils.asLocalDate(it),
            )
        }
        val situacaoFumante = StatusFumanteSdc.getSituacaoFumanteParaExibicao(dataInicioAtendimento, problemasDoProntuario, fci)
        return situacaoFumante != SituacaoFumanteSdc.INDETERMINADO
    }
}
