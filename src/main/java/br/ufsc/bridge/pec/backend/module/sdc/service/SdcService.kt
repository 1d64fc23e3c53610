/*
 * Builds the input that the SDC rules are evaluated on, then runs the rules over it. getEventos
 * hands the model from getInputModel to RegrasSdc inside one read-only transaction. getInputModel
 * reads several sources: the record's data as of the attendance date, the citizen, the problems
 * and conditions, and the variables typed in the current attendance. It wraps each value as a
 * ValorSdc, either historico for what comes from the record, the context or the user's
 * permissions, or atendimentoAtual for a value given in this attendance. atualOuHistorico makes
 * that choice for each field.
 */
package br.ufsc.bridge.pec.backend.module.sdc.service

import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoService
import br.ufsc.bridge.pec.backend.module.cidadao.service.CondicoesSaudeAutorreferidasService
import br.ufsc.bridge.pec.backend.module.sdc.command.SdcDtoByProntuarioId
import br.ufsc.bridge.pec.backend.module.sdc.model.EventoSdc
import br.ufsc.bridge.pec.backend.module.sdc.model.FciSdc
import br.ufsc.bridge.pec.backend.module.sdc.model.SdcInput
import br.ufsc.bridge.pec.backend.module.sdc.model.SdcInputModel
import br.ufsc.bridge.pec.backend.module.sdc.model.ValorSdc
import br.ufsc.bridge.pec.backend.module.sdc.regras.RegrasSdc
import br.ufsc.bridge.pec.backend.security.AuthContext
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional
import java.time.temporal.ChronoUnit

/**
 * The clinical decision support: gathers what the record and the current attendance say about the
 * citizen and gives the events whose rules hold.
 */
@Service
class SdcService(
    private val regrasSdc: RegrasSdc,
    private val sdcDtoByProntuarioId: SdcDtoByProntuarioId,
    private val sdcProblemasCondicoesService: SdcProblemasCondicoesService,
    private val cidadaoService: CidadaoService,
    private val condicoesSaudeAutorreferidasService: CondicoesSaudeAutorreferidasService,
) {

    /**
     * Every read made by getInputModel runs in this one read-only transaction, so the rules see
     * the record as it stands.
     */
    @Transactional(readOnly = true)
    fun getEventos(input: SdcInput, auth: AuthContext): Set<EventoSdc> =
        regrasSdc.getEventos(getInputModel(input, auth))

    /**
     * A value given in the current attendance wins over the record's and is marked as registered
     * in it.
     */
    fun getInputModel(input: SdcInput, auth: AuthContext): SdcInputModel {
        val contexto = input.contextoAtendimento
        val variaveis = input.variaveisAtendimentoAtual
        val prontuarioId = contexto.prontuarioId
        // sdcDto holds what the record says as of the attendance date: pregnancy, breastfeeding
        // and the age in years, months and days used below.
        val sdcDto = sdcDtoByProntuarioId.execute(prontuarioId, contexto.dataAtendimento)
        val cidadao = cidadaoService.getCidadaoByProntuarioId(prontuarioId)
        // The current attendance's problems go in here too, and again to
        // getProblemasAtendimentoAtual below, so that comOrigem gets both the registered set and
        // the part that came from this attendance.
        val problemas = sdcProblemasCondicoesService.buscarProblemasCondicoes(
            prontuarioId = prontuarioId,
            atendimentoProfissionalId = contexto.atendimentoProfissionalId,
            dataInicioAtendimento = contexto.dataAtendimento,
            problemasAtendimentoAtual = variaveis.problemaCondicaoSdcInput,
        )
        val problemasAtendimentoAtual =
            sdcProblemasCondicoesService.getProblemasAtendimentoAtual(variaveis.problemaCondicaoSdcInput, contexto.dataAtendimento)
        // The FCI counts only when the citizen has one; its smoking answer comes from the
        // self-reported conditions.
        val fci = cidadao.dtUltimaFicha?.let {
            // loadByCidadaoIds takes a set, so the single id is wrapped; firstOrNull leaves
            // stFumante null when no self-reported conditions are stored for the citizen.
            FciSdc(
                stFumante = condicoesSaudeAutorreferidasService.loadByCidadaoIds(setOf(cidadao.id)).firstOrNull()?.stFumante,
                dtUltimaFicha = DateUtils.asLocalDate(it),
            )
        }

        // Some fields have no source here: imcPreGestacional is a null historico and
        // procedimentosAutomaticosPermitidosParaCbo is an empty set. IMC, cholesterol, blood
        // pressure and smoking have only the attendance's value, with a null historico otherwise.
        // Blood pressure arrives as text, so "120" gives atendimentoAtual(120), while "12x" gives
        // historico(null). podeAplicarConduta is false for an ACS professional whatever his CBO
        // access.
        return SdcInputModel(
            prontuarioId = prontuarioId,
            gestante = ValorSdc.historico(sdcDto.gestante),
            lactante = ValorSdc.historico(sdcDto.lactante),
            cidadaoIdadeEmAnos = ValorSdc.historico(sdcDto.cidadaoIdadeEmAnos),
            cidadaoIdadeEmMeses = ValorSdc.historico(sdcDto.cidadaoIdadeEmMeses),
            cidadaoIdadeEmDias = ValorSdc.historico(sdcDto.cidadaoIdadeEmDias),
            problemasRegistrados = ValorSdc.comOrigem(problemas.registrados, problemasAtendimentoAtual),
            problemasDoProntuario = ValorSdc.historico(problemas.doProntuario),
            pesoUltimas24Horas = atualOuHistorico(variaveis.pesoUltimas24Horas) {
                // Runs only when the attendance gave no weight: asks the record for the citizen's
                // weight within a limit of 1 day (1L, ChronoUnit.DAYS).
                cidadaoService.getPesoCidadaoByProntuarioIdAndLimitDateQuery(prontuarioId, 1L, ChronoUnit.DAYS)
            },
            grupoDengue = ValorSdc.historico(contexto.grupoDengue),
            hasCboMedico = ValorSdc.historico(auth.hasCboAccess(AcessoCboAuth.AcessoCbo.MEDICO)),
            imcPreGestacional = ValorSdc.historico(null),
            imcUltimas24Horas = atualOuHistorico(variaveis.imcUltimas24Horas) { null },
            isRegistroTardio = ValorSdc.historico(contexto.isRegistroTardio),
            podeAplicarConduta = ValorSdc.historico(
                !contexto.isProfissionalAcs && auth.hasCboAccess(
                    AcessoCboAuth.AcessoCbo.MEDICO, AcessoCboAuth.AcessoCbo.ENFERMEIRO,
                    AcessoCboAuth.AcessoCbo.FARMACEUTICO, AcessoCboAuth.AcessoCbo.NUTRICIONISTA,
                )
            ),
            isGravidezMultipla = ValorSdc.historico(contexto.isGravidezMultipla),
            isAtendimentoPreNatal = ValorSdc.historico(contexto.isAtendimentoPreNatal),
            sexo = ValorSdc.historico(cidadao.sexo),
            colesterolTotalRecente = atualOuHistorico(variaveis.colesterolTotalRecente?.valor) { null },
            pressaoArterialSistolicaRecente = atualOuHistorico(variaveis.pressaoArterialSistolica?.toIntOrNull()) { null },
            tipoAtendimento = ValorSdc.historico(contexto.tipoAtendimento),
            procedimentosAutomaticosPermitidosParaCbo = ValorSdc.historico(setOf()),
            dataInicioAtendimentoProfissional = ValorSdc.historico(contexto.dataAtendimento),
            fci = ValorSdc.historico(fci),
            isFumanteInformadoNoAtendimento = atualOuHistorico(variaveis.isFumante) { null },
            podeAtualizarCadastroIndividual = ValorSdc.historico(
                auth.hasAccess(Resources.gestaoCadastro.cidadao.cadastrar.cadastroIndividualAPS)
            ),
        )
    }

    /**
     * A non-null current value always wins. historico is a lambda so that the record lookup runs
     * only when it is needed. When both values are null the result is historico(null).
     */
    private fun <T> atualOuHistorico(valorAtual: T?, historico: () -> T?): ValorSdc<T?> =
        if (valorAtual != null) ValorSdc.atendimentoAtual<T?>(valorAtual) else ValorSdc.historico(historico())
}
