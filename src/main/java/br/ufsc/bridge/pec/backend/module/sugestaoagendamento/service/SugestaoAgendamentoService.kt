/*
 * Suggests which professional placement (lotação) a pregnant patient should be booked with for
 * prenatal and dental care, and computes suggested prenatal and dental visit dates. Placement
 * suggestions prefer the placement from the last matching consultation and then fall back to
 * broader queries. Prenatal dates step forward from the attendance date, with the gap shrinking as
 * gestational age grows. Dental dates give at most one date per remaining trimester. A trimester
 * is skipped when the record already has a dental attendance or a future dentist appointment in
 * that trimester's window. Apart from the injected queries and the CBO sets built once at load, no
 * state is kept between calls.
 */
package br.ufsc.bridge.pec.backend.module.sugestaoagendamento.service

import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.filter.common.DateRangeInput
import br.ufsc.bridge.pec.backend.module.sugestaoagendamento.command.LotacaoSugestaoAgendamentoQuery
import br.ufsc.bridge.pec.backend.module.sugestaoagendamento.command.LotacaoUltimaConsultaQuery
import br.ufsc.bridge.pec.backend.module.sugestaoagendamento.command.ProntuarioHasAgendamentosDentistaQuery
import br.ufsc.bridge.pec.backend.module.sugestaoagendamento.command.ProntuarioHasAtendimentoOdontologicoQuery
import br.ufsc.bridge.pec.backend.module.sugestaoagendamento.model.ProfissionaisSugestaoAgendamento
import br.ufsc.bridge.pec.backend.module.sugestaoagendamento.model.ProfissionaisSugestaoAgendamentoQueryInput
import br.ufsc.bridge.pec.backend.module.sugestaoagendamento.model.TrimestreGestacaoEnum
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.notNull
import java.time.LocalDate
import org.springframework.stereotype.Service

/**
 * Built once when the file loads; when getGrupoCboByAcesso returns null, the set is empty.
 */
private val grupoCboEnfermeiro =
    AcessoCboAuth.getGrupoCboByAcesso(AcessoCboAuth.AcessoCbo.ENFERMEIRO)?.toSet() ?: emptySet()
private val grupoCboMedico =
    AcessoCboAuth.getGrupoCboByAcesso(AcessoCboAuth.AcessoCbo.MEDICO)?.toSet() ?: emptySet()
private val grupoCboMedicoOuEnfermeiro = AcessoCboAuth.grupoCboMedicoOuEnfermeiro.toSet()
private val grupoCboCirurgiaoDentista =
    AcessoCboAuth.getGrupoCboByAcesso(AcessoCboAuth.AcessoCbo.CIRURGIAO_DENTISTA)?.toSet() ?: emptySet()

@Service
class SugestaoAgendamentoService(
    private val lotacaoSugestaoAgendamentoQuery: LotacaoSugestaoAgendamentoQuery,
    private val lotacaoUltimaConsultaQuery: LotacaoUltimaConsultaQuery,
    private val prontuarioHasAgendamentosDentistaQuery: ProntuarioHasAgendamentosDentistaQuery,
    private val prontuarioHasAtendimentoOdontologicoQuery: ProntuarioHasAtendimentoOdontologicoQuery
) {
    // Each suggestion tries the placement of the last consultation of that kind first, then a
    // team-scoped query, then a unit-wide query.
    fun sugestoesProfissionais(
        prontuarioId: Long,
        isMedico: Boolean,
        equipeId: Long?,
        unidadeSaudeId: Long
    ): ProfissionaisSugestaoAgendamento {
        val filtro = ProfissionaisSugestaoAgendamentoQueryInput(
            prontuarioId = prontuarioId,
            unidadeSaudeId = unidadeSaudeId
        )
        // The preferred prenatal group is the other category from the caller: nurses when isMedico
        // is true, doctors otherwise.
        val grupoCboPreferencialPreNatal =
            if (isMedico) grupoCboEnfermeiro else grupoCboMedico
        val lotacaoUltimaConsultaOdontologica = lotacaoUltimaConsultaQuery.execute(
            tipoAtendimento = TipoAtendimentoProfissionalEnum.ATENDIMENTO_ODONTOLOGICO,
            grupoCbo = grupoCboCirurgiaoDentista,
            queryInput = filtro
        )
        val lotacaoUltimaConsultaPreNatal = lotacaoUltimaConsultaQuery.execute(
            tipoAtendimento = TipoAtendimentoProfissionalEnum.PRE_NATAL,
            grupoCbo = grupoCboPreferencialPreNatal,
            queryInput = filtro
        )
        // The team-scoped query runs through notNull with equipeId, and the unit-wide query is the
        // fallback when that step yields null.
        val sugestaoOdontologica = lotacaoUltimaConsultaOdontologica ?: equipeId.notNull {
            lotacaoSugestaoAgendamentoQuery.execute(
                filtro, grupoCboCirurgiaoDentista, it
            )
        } ?: lotacaoSugestaoAgendamentoQuery.execute(filtro, grupoCboCirurgiaoDentista)
        // Prenatal adds a second round. If both queries on the preferred group give nothing, the
        // same team-then-unit pair is repeated with the combined doctor-or-nurse group.
        val sugestaoPreNatal = lotacaoUltimaConsultaPreNatal ?: equipeId.notNull {
            lotacaoSugestaoAgendamentoQuery.execute(filtro, grupoCboPreferencialPreNatal, it)
        } ?: lotacaoSugestaoAgendamentoQuery.execute(filtro, grupoCboPreferencialPreNatal)
        ?: equipeId.notNull {
            lotacaoSugestaoAgendamentoQuery.execute(filtro, grupoCboMedicoOuEnfermeiro, it)
        } ?: lotacaoSugestaoAgendamentoQuery.execute(filtro, grupoCboMedicoOuEnfermeiro)

        return ProfissionaisSugestaoAgendamento(
            preNatal = sugestaoPreNatal,
            odontologico = sugestaoOdontologica
        )
    }

    // The result lists the current trimester's date first, then those of later trimesters in list
    // order. A trimester that yields null adds nothing, so the list can be shorter than the
    // trimester list or empty.
    fun calculateSugestoesConsultasOdonto(
        prontuarioId: Long,
        dataAtendimento: LocalDate,
        idadeGestacionalEmDias: Int,
        sugestoesPreNatal: List<LocalDate>
    ): List<LocalDate> {
        val sugestoes = mutableListOf<LocalDate>()

        // The first element is treated as the trimester the patient is in now, and any others as
        // later ones.
        val trimestres = TrimestreGestacaoEnum.getTrimestresRestantesByIdadeGestacional(idadeGestacionalEmDias)

        trimestres.isNotEmpty {
            val trimestreAtual = it[0]

            val sugestaoTrimestreAtual = calculateSugestaoTrimestreAtual(
                prontuarioId, dataAtendimento, idadeGestacionalEmDias, trimestreAtual, sugestoesPreNatal
            )

            sugestaoTrimestreAtual.notNull { sugestao -> sugestoes.add(sugestao) }

            val proximosTrimestres = trimestres.drop(1)
            proximosTrimestres.isNotEmpty { proxTrimestres ->
                val sugestoesProximosTrimestres = this.calculateSugestoesProximosTrimestres(
                    prontuarioId, dataAtendimento, idadeGestacionalEmDias, proxTrimestres, sugestoesPreNatal
                )

                sugestoes.addAll(sugestoesProximosTrimestres)
            }
        }

        return sugestoes
    }

    // For example, starting at 190 days with 30-day months, the steps are 30, 15, 15, 15, 7, 7, 7,
    // 7. That gives eight dates, at ages 220, 235, 250, 265, 272, 279, 286 and 293 days. The last
    // one passes 287 because the check runs before each step.
    fun calculateSugestoesConsultasPreNatal(
        idadeGestacionalEmDias: Int,
        dataAtendimento: LocalDate
    ): List<LocalDate> {
        val sugestoes = mutableListOf<LocalDate>()

        var ultimaSugestao = dataAtendimento
        var igAcumuladaEmDias: Long = idadeGestacionalEmDias.toLong()

        // Não sugere consultas depois de 287 dias (41 semanas) de idade gestacional
        while (igAcumuladaEmDias <= 287) {
            // The monthly gap uses the length of the month of the previous suggestion. For any
            // accumulated age from 0 to 287 the gap is at least 7, so the loop always advances.
            val cadencia = getCadenciaConsulta(igAcumuladaEmDias, ultimaSugestao.lengthOfMonth().toLong())
            val novaSugestao = ultimaSugestao.plusDays(cadencia)
            ultimaSugestao = novaSugestao
            sugestoes.add(novaSugestao)
            igAcumuladaEmDias += cadencia
        }

        return sugestoes
    }

    // Picks the first prenatal date strictly inside the period, with both ends excluded, so dental
    // visits can coincide with prenatal ones. Without such a date it suggests the day after the
    // attendance, unless the attendance falls on the period's end, in which case it suggests the
    // attendance day itself.
    internal fun getSugestaoOdonto(
        dataAtendimento: LocalDate,
        periodo: DateRangeInput,
        sugestoesPreNatal: List<LocalDate>
    ): LocalDate {
        val (inicio, fim) = periodo
        val sugestaoPreNatal = sugestoesPreNatal.find {
            it.isAfter(inicio) && it.isBefore(fim)
        }

        val sugestao = sugestaoPreNatal ?: if (dataAtendimento.isEqual(fim)) {
            dataAtendimento
        } else {
            dataAtendimento.plusDays(1)
        }

        return sugestao
    }

    // The window is the attendance date shifted by the days still left until the trimester's lower
    // and upper limits. For example, at 70 days with limits 100 and 190, the window runs from 30
    // to 120 days after the attendance. A future dentist appointment in that window suppresses the
    // suggestion.
    internal fun calculateSugestaoProximoTrimestre(
        prontuarioId: Long,
        dataAtendimento: LocalDate,
        idadeGestacionalEmDias: Int,
        proximoTrimestre: TrimestreGestacaoEnum,
        sugestoesPreNatal: List<LocalDate>
    ): LocalDate? {
        val diferencaIdadeGestacionalLimiteInferior =
            proximoTrimestre.limiteInferiorEmDias - idadeGestacionalEmDias
        val diferencaIdadeGestacionalLimiteSuperior =
            proximoTrimestre.limiteSuperiorEmDias - idadeGestacionalEmDias

        val dataInicio = dataAtendimento.plusDays(diferencaIdadeGestacionalLimiteInferior.toLong())
        val dataFim = dataAtendimento.plusDays(diferencaIdadeGestacionalLimiteSuperior.toLong())

        val periodoAgendamentosFuturos = DateRangeInput(dataInicio, dataFim)

        val prontuarioHasAgendamentoFuturoComDentista =
            prontuarioHasAgendamentosDentistaQuery.execute(prontuarioId, periodoAgendamentosFuturos)

        return if (prontuarioHasAgendamentoFuturoComDentista) {
            null
        } else {
            this.getSugestaoOdonto(dataAtendimento, periodoAgendamentosFuturos, sugestoesPreNatal)
        }
    }

    // Returns null when a dental attendance already happened between the trimester's start and the
    // attendance date. It also returns null when a dentist appointment exists from the attendance
    // date to the trimester's end. Only otherwise does it pick a date.
    internal fun calculateSugestaoTrimestreAtual(
        prontuarioId: Long,
        dataAtendimento: LocalDate,
        idadeGestacionalEmDias: Int,
        trimestreAtual: TrimestreGestacaoEnum,
        sugestoesPreNatal: List<LocalDate>
    ): LocalDate? {
        val periodoAtendimentoOdonto = getPeriodoAtendimentoOdontoTrimestreAtual(
            dataAtendimento, idadeGestacionalEmDias, trimestreAtual
        )

        // The past check runs first, so the future-appointment query is skipped when an attendance
        // is found.
        val prontuarioHadAtendimentoOdonto =
            prontuarioHasAtendimentoOdontologicoQuery.execute(prontuarioId, periodoAtendimentoOdonto)

        return if (prontuarioHadAtendimentoOdonto) {
            null
        } else {
            val periodoAgendamentoFuturoTrimestreAtual = this.getPeriodoAgendamentoFuturoTrimestreAtual(
                dataAtendimento, idadeGestacionalEmDias, trimestreAtual
            )

            val prontuarioHasAgendamentoFuturoComDentista =
                prontuarioHasAgendamentosDentistaQuery.execute(prontuarioId, periodoAgendamentoFuturoTrimestreAtual)

            if (prontuarioHasAgendamentoFuturoComDentista) {
                null
            } else {
                this.getSugestaoOdonto(dataAtendimento, periodoAgendamentoFuturoTrimestreAtual, sugestoesPreNatal)
            }
        }
    }

    // Each later trimester is evaluated on its own against the same attendance date and
    // gestational age. Null results are dropped and the trimester order is kept.
    private fun calculateSugestoesProximosTrimestres(
        prontuarioId: Long,
        dataAtendimento: LocalDate,
        idadeGestacionalEmDias: Int,
        proximosTrimestres: List<TrimestreGestacaoEnum>,
        sugestoesPreNatal: List<LocalDate>
    ): List<LocalDate> {
        val sugestoes = mutableListOf<LocalDate>()

        for (trimestre in proximosTrimestres) {
            val sugestao = this.calculateSugestaoProximoTrimestre(
                prontuarioId, dataAtendimento, idadeGestacionalEmDias, trimestre, sugestoesPreNatal
            )

            sugestao.notNull { sugestoes.add(it) }
        }

        return sugestoes
    }

    // Looks back to the day the current trimester began. For example, at 120 days with a lower
    // limit of 98, the range starts 22 days before the attendance and ends on it.
    private fun getPeriodoAtendimentoOdontoTrimestreAtual(
        dataAtendimento: LocalDate,
        idadeGestacionalEmDias: Int,
        trimestreAtual: TrimestreGestacaoEnum
    ): DateRangeInput {
        val diferencaLimiteInferiorIdadeGestacional = idadeGestacionalEmDias - trimestreAtual.limiteInferiorEmDias

        val dataInicio = dataAtendimento.minusDays(diferencaLimiteInferiorIdadeGestacional.toLong())

        return DateRangeInput(dataInicio, dataAtendimento)
    }

    // Looks forward from the attendance date to the day the current trimester ends, measured by
    // the same day difference.
    private fun getPeriodoAgendamentoFuturoTrimestreAtual(
        dataAtendimento: LocalDate,
        idadeGestacionalEmDias: Int,
        trimestreAtual: TrimestreGestacaoEnum
    ): DateRangeInput {
        val diferencaLimiteSuperiorIdadeGestacional = trimestreAtual.limiteSuperiorEmDias - idadeGestacionalEmDias

        val dataFim = dataAtendimento.plusDays(diferencaLimiteSuperiorIdadeGestacional.toLong())

        return DateRangeInput(dataAtendimento, dataFim)
    }

    private fun getCadenciaConsulta(
        idadeGestacionalEmDias: Long,
        quantidadeDiasDoMesUltimaSugestao: Long
    ): Long {
        // Ages outside 0 to 287 days fall to the last branch and return 0.
        return when (idadeGestacionalEmDias) {
            // Até 28 semanas. Cadência mensal - considera a varíável quantidadeDiasDoMesUltimaSugestao
            in 0..<197 -> quantidadeDiasDoMesUltimaSugestao

            // 28 até 36 semanas. Cadência quinzenal
            in 197..<253 -> 15L

            // 36 até 41 semanas. Cadência semanal
            in 253..<288 -> 7L
            else -> 0L
        }
    }
}
