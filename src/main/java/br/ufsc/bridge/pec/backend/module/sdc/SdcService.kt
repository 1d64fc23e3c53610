/*
 * Gathers patient, problem, weight, pregnancy and permission data for one medical record and hands
 * it as a single SdcInputModel to RegrasSdc, which returns the set of SDC events. getEventos reads
 * all inputs inside one transaction, merges problems sent with the current attendance with those
 * stored for the record, and fills weight and IMC from stored measurements when needed. buscarImc
 * supplies the IMC only for a pregnancy still in progress.
 */
package br.ufsc.bridge.pec.backend.module.sdc

import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.service.PreNatalService
import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoService
import br.ufsc.bridge.pec.backend.module.medicao.service.MedicaoService
import br.ufsc.bridge.pec.backend.module.problema.service.ProblemaService
import br.ufsc.bridge.pec.backend.module.sdc.command.SdcDtoByProntuarioId
import br.ufsc.bridge.pec.backend.module.sdc.model.EventoSdc
import br.ufsc.bridge.pec.backend.module.sdc.model.SdcInput
import br.ufsc.bridge.pec.backend.module.sdc.model.SdcInputModel
import br.ufsc.bridge.pec.backend.module.sdc.regras.RegrasSdc
import br.ufsc.bridge.pec.backend.module.sdc.utils.SdcUtil
import br.ufsc.bridge.pec.backend.security.AuthContext
import org.springframework.stereotype.Component
import org.springframework.transaction.annotation.Transactional
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Date

@Component
class SdcService(
    private val cidadaoService: CidadaoService,
    private val regrasSdc: RegrasSdc,
    private val sdcDtoByProntuarioId: SdcDtoByProntuarioId,
    private val sdcUtil: SdcUtil,
    private val problemaService: ProblemaService,
    private val preNatalService: PreNatalService,
    private val medicaoService: MedicaoService,
) {

    @Transactional
    fun getEventos(input: SdcInput, auth: AuthContext): Set<EventoSdc> {
        val sdcDto = sdcDtoByProntuarioId.execute(input.prontuarioId, input.dataInicioAtendimentoProfissional)
        // Problems sent with the current attendance are converted separately from those already
        // stored for the record; both are merged when the model is built.
        val problemasCondicoesSdcAtendimentoAtual =
            sdcUtil.getProblemasCondicoesDtoByProblemaCondicaoSdcInput(input.problemaCondicaoSdcInput)
        val problemasCondicoesLPC = problemaService.getProblemasByProntuariosIds(input.prontuarioId).toSet()
        val problemasCondicoesSdcLPC = sdcUtil.getProblemasCondicoesDtoByProblemas(problemasCondicoesLPC)
        // Active, latent, resolved and status-less groups are built from both the input problems
        // and the stored ones.
        val conjuntoProblemasSdcDto = sdcUtil.getConjuntoProblemasSdcDtoByProblemasAndProblemaCondicaoSdcInput(
            input.problemaCondicaoSdcInput,
            problemasCondicoesLPC
        )
        // With ChronoUnit.DAYS, a limit of 1 asks for a weight recorded within the last day; the
        // stored weight is only looked up when the input carries none.
        val limiteDuracao = 1L
        val pesoUltimas24Horas = input.pesoUltimas24Horas
            ?: cidadaoService.getPesoCidadaoByProntuarioIdAndLimitDateQuery(
                input.prontuarioId, limiteDuracao, ChronoUnit.DAYS
            )

        val hasCboMedico = auth.hasCboAccess(AcessoCboAuth.AcessoCbo.MEDICO)

        // The last element of the returned list is taken as the current pregnancy; with no
        // pregnancies both dum and dataUltimoDesfecho are null and no IMC is searched.
        val ultimaGestacao = preNatalService.getPreNatalGestacaoDtoByProntuarioId(input.prontuarioId).lastOrNull()
        val dum = ultimaGestacao?.ultimaDum
        val dataUltimoDesfecho = ultimaGestacao?.dataDesfecho
        // IMC is searched only when the pregnancy has a DUM and no outcome date yet, meaning it is
        // still in progress.
        val imcCidadao = if (dum != null && dataUltimoDesfecho == null) {
            buscarImc(input.prontuarioId, dum)
        } else null

        val podeAplicarConduta = auth.hasCboAccess(
            AcessoCboAuth.AcessoCbo.MEDICO, AcessoCboAuth.AcessoCbo.ENFERMEIRO,
            AcessoCboAuth.AcessoCbo.FARMACEUTICO, AcessoCboAuth.AcessoCbo.NUTRICIONISTA,
        )

        // problemasCondicoesAtendimentoAtual joins both converted problem lists, and toSet drops
        // DTOs present in both sources, by equality.
        val inputModel = SdcInputModel(
            prontuarioId = input.prontuarioId,
            gestante = sdcDto.gestante,
            lactante = sdcDto.lactante,
            cidadaoIdadeEmAnos = sdcDto.cidadaoIdadeEmAnos,
            cidadaoIdadeEmMeses = sdcDto.cidadaoIdadeEmMeses,
            cidadaoIdadeEmDias = sdcDto.cidadaoIdadeEmDias,
            problemasCondicoesAtendimentoAtual = (problemasCondicoesSdcAtendimentoAtual + problemasCondicoesSdcLPC).toSet(),
            problemasCondicoesAtivos = conjuntoProblemasSdcDto.problemasCondicoesAtivos,
            problemasCondicoesLatentes = conjuntoProblemasSdcDto.problemasCondicoesLatentes,
            problemasCondicoesResolvidos = conjuntoProblemasSdcDto.problemasCondicoesResolvidos,
            problemasCondicoesSemStatus = conjuntoProblemasSdcDto.problemasCondicoesSemStatus,
            pesoUltimas24Horas = pesoUltimas24Horas,
            grupoDengue = input.grupoDengue,
            hasCboMedico = hasCboMedico,
            imcCidadao = imcCidadao,
            isRegistroTardio = input.isRegistroTardio,
            podeAplicarConduta = podeAplicarConduta,
            isGravidezMultipla = input.isGravidezMultipla,
            isBotaoPreNatalAtivo = input.isBotaoPreNatalAtivo,
        )
        return regrasSdc.getEventos(inputModel)
    }

    // Prefers the latest IMC in the two months before the DUM, otherwise the first one in the eight weeks after it
    private fun buscarImc(prontuarioId: Long, dumDate: Date): Double? {
        // Windows are computed in the server's default time zone, so months and weeks follow local
        // calendar dates; with a DUM on the 10th the priority window starts on the 10th two months
        // earlier and the alternative one ends 56 days after the DUM.
        val zoneId = ZoneId.systemDefault()
        val dataLimitePrioritario =
            Date.from(dumDate.toInstant().atZone(zoneId).minus(2L, ChronoUnit.MONTHS).toInstant())
        val dataLimiteAlternativo =
            Date.from(dumDate.toInstant().atZone(zoneId).plus(8L, ChronoUnit.WEEKS).toInstant())

        val imcsPrioritarios =
            medicaoService.getImcsByPeriodoQuery(prontuarioId, dataLimitePrioritario, dumDate).toList()

        return if (imcsPrioritarios.isNotEmpty()) {
            imcsPrioritarios.last()
        } else {
            // The second query runs only when the priority window has no IMC; if both are empty
            // the result is null and the model gets no IMC.
            val imcsAlternativos =
                medicaoService.getImcsByPeriodoQuery(prontuarioId, dumDate, dataLimiteAlternativo).toList()
            imcsAlternativos.firstOrNull()
        }
    }
}
