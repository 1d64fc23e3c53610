/*
 * Turns pre-natal follow-up data into display strings for a printed report, mostly substituting
 * "-" when a value is absent, blank or marked as not informed. The formatters are stateless
 * functions on a singleton object, so they need no call order and share no state. Many of them
 * route dates through formatarDataOuTraco and fallbacks through
 * EsusStringUtils.formatarValorOuAusente, so changing either of those changes many outputs.
 * formatarResultadoExameEspecifico dispatches on the exam type to private helpers that return null
 * for missing parts, and it turns that null into "-".
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.common

import br.gov.bradebex.esus.enums.DesfechoUltimaGestacaoDbEnum
import br.gov.bradebex.esus.enums.UnidadeMedidaTempoDbEnum
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.user.prontuario.evolucaosoap.objetivo.ProcedimentoExameDetalheEspecificoDbEnum
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.CampoMedicao
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.GanhoPesoGestacionalCalculado
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model.ResultadoExameEspecificoDto
import br.ufsc.bridge.pec.backend.module.graphql.vulnerabilidadefamiliar.model.VulnerabilidadeFamiliar
import br.ufsc.bridge.pec.backend.report.util.JasperUtils
import br.ufsc.bridge.pec.backend.util.format
import br.ufsc.bridge.pec.model.enums.SituacaoProblemaEnum
import br.ufsc.bridge.pec.model.enums.TipoAtividadeEnum

import com.lantanor.util.EsusStringUtils

import java.math.RoundingMode
import java.text.Collator
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

import kotlin.jvm.JvmStatic

internal object ImpressaoAcompanhamentoPreNatalFormatter {

    /**
     * Builds the classification description, then appends the Coelho-Savassi suffix only when
     * grauSugestivo is present. A null escore counts as 0 points, and a fractional score is
     * truncated by toInt.
     */
    internal fun formatarVulnerabilidadeFamiliar(
        vulnerabilidade: VulnerabilidadeFamiliar?
    ): String =
        if (vulnerabilidade == null) {
            "-"
        } else {
            val classificacao = vulnerabilidade.classificacao.descricao

            val grauSugestivo = vulnerabilidade.grauSugestivo?.let {
                " | Escala Coelho-Savassi - ${it.descricao} (${
                    EsusStringUtils.pluralizeAndConcatValue("ponto", vulnerabilidade.escore?.toInt() ?: 0)
                })"
            } ?: ""

            classificacao + grauSugestivo
        }

    /**
     * Only the month and the four-digit year are printed, so the day of the record is dropped. A
     * missing date gives "-".
     */
    internal fun formatarRiscoSegurancaAlimentar(
        dataRegistro: LocalDate?
    ): String =
        dataRegistro
            ?.let { "Observado em ${it.format(DateTimeFormatter.ofPattern("MM/yyyy"))}" }
            ?: "-"

    /**
     * Trims entries and drops empty ones before sorting, so stray whitespace never yields empty
     * items between commas. The pt-BR Collator orders accented words by Portuguese rules rather
     * than raw code points. The joined text then goes to formatarValorOuAusente with "-" as the
     * fallback.
     */
    internal fun formatarCondicoesAutorreferidas(
        descricoes: List<String>
    ): String =
        descricoes
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .sortedWith(Collator.getInstance(Locale.forLanguageTag("pt-BR")))
            .let { JasperUtils.formatStringComVirgula(it) }
            .let { EsusStringUtils.formatarValorOuAusente(it, "-") }

    /**
     * NAO_INFORMADO is treated exactly like null and produces "-", so that placeholder label never
     * reaches the report.
     */
    internal fun formatarDesfechoUltimaGestacao(
        desfecho: DesfechoUltimaGestacaoDbEnum?
    ): String =
        desfecho
            ?.takeUnless { it == DesfechoUltimaGestacaoDbEnum.NAO_INFORMADO }
            ?.label
            ?.let { EsusStringUtils.formatarValorOuAusente(it, "-") }
            ?: "-"

    /**
     * Blank parts are dropped before joining, so the separator never appears doubled or dangling.
     * For example ("1 comp", null, " oral ") gives "1 comp | oral", and three missing parts give
     * "-".
     */
    internal fun formatarPosologia(
        posologia: String?,
        aplicacaoMedicamento: String?,
        formaFarmaceutica: String?
    ): String =
        listOfNotNull(
            posologia?.trim()?.takeIf { it.isNotEmpty() },
            aplicacaoMedicamento?.trim()?.takeIf { it.isNotEmpty() },
            formaFarmaceutica?.trim()?.takeIf { it.isNotEmpty() }
        ).joinToString(" | ").ifEmpty { "-" }

    internal fun formatarPeriodoTratamento(
        dataInicio: Date,
        dataFim: Date?,
        unidadeMedida: UnidadeMedidaTempoDbEnum
    ): String {
        // An indeterminate duration prints the enum's description in place of the end date, even
        // when dataFim is set.
        val textoDataFim = if (unidadeMedida == UnidadeMedidaTempoDbEnum.INDETERMINADO) {
            UnidadeMedidaTempoDbEnum.INDETERMINADO.descricao
        } else {
            formatarDataOuTraco(dataFim)
        }

        return "De ${formatarDataOuTraco(dataInicio)} até $textoDataFim"
    }

    internal fun formatarTipoRegistroAtividadeColetiva(
        tipoAtividade: TipoAtividadeEnum
    ): String =
        if (tipoAtividade.isReuniao) {
            "Atividade em reunião"
        } else {
            "Atividade coletiva em saúde"
        }

    internal fun formatarProfissionalEncaminhamento(
        nomeProfissional: String?,
        cbo: String?
    ): String {
        // A blank name hides the CBO as well, so a CBO is never printed on its own.
        if (nomeProfissional.isNullOrBlank()) {
            return "-"
        }

        val nomeFormatado = EsusStringUtils.capitalizeNames(nomeProfissional)
        // The CBO is appended after " - " only when it is non-blank, and both parts go through
        // capitalizeNames.
        return if (cbo.isNullOrBlank()) nomeFormatado else "$nomeFormatado - ${EsusStringUtils.capitalizeNames(cbo)}"
    }

    @JvmStatic
    fun formatarDataOuTraco(
        data: LocalDate?
    ): String =
        EsusStringUtils.formatarValorOuAusente(DateUtils.parseDate(data), "-")

    @JvmStatic
    internal fun formatarDataOuTraco(
        data: Date?
    ): String =
        EsusStringUtils.formatarValorOuAusente(DateUtils.parseDate(data), "-")

    /**
     * Unlike most formatters here, this returns null rather than "-" when the risk is unknown, so
     * callers must supply their own fallback.
     */
    internal fun formatarRiscoPreEclampsia(riscoPreEclampsia: Boolean?): String? =
        riscoPreEclampsia
            ?.let {
                if (it) {
                    "Identificado"
                } else {
                    "Não identificado"
                }
            }

    /**
     * The last element is labelled as the latest consultation, so the list must be in
     * chronological order. For example, three consultations give "3 | Última em " followed by the
     * third one's date, and an empty list gives "0".
     */
    internal fun formatarTextoConsultas(consultasValidas: List<AtendimentoProfissional>): String =
        consultasValidas.lastOrNull()
            ?.let {
                "${ consultasValidas.size.toString() } | Última em ${ formatarDataOuTraco(it.dataHorarioInicio) }"
            }
            ?: "0"

    internal fun formatarTextoIgPrimeiraConsulta(
        dataInicioGestacao: LocalDate?,
        consultasValidas: List<AtendimentoProfissional>
    ): String =
        if (dataInicioGestacao == null) {
            "-"
        } else {
            // Gestational age at the first consultation is the number of days from
            // dataInicioGestacao to that consultation's start, narrowed to Int. A null day count
            // falls through to "-".
            consultasValidas
                .firstOrNull()
                ?.let {
                    DateUtils.daysBetweenDates(DateUtils.asDate(dataInicioGestacao), it.dataHorarioInicio)?.let(Long::toInt)
                }
                ?.let(::formatarIdadeGestacionalImpressao)
                ?: "-"
        }

    /**
     * The cap of 336 days is exactly 48 weeks. For example, 100 days gives 14 weeks and 2 days
     * through montarTextoSemanasDias, and 337 days gives "> 336 dias".
     */
    internal fun formatarIdadeGestacionalImpressao(igDiasTotal: Int?): String =
        when {
            igDiasTotal == null -> "-"
            igDiasTotal <= 336 -> JasperUtils.montarTextoSemanasDias(igDiasTotal / 7, igDiasTotal % 7)
            else -> "> 336 dias"
        }

    internal fun formatarProblemaCondicao(
        descCiap: String?,
        codCiap: String?,
        descCid: String?,
        codCid: String?,
        descricaoOutro: String?
    ): String =
        buildString {
            // Each coded part is added only when both its description and its code are non-blank,
            // and parts are separated by a single space. For example ("Desc", "C1", null, null, "
            // obs ") gives "Desc (CIAP2 C1) obs", and no usable parts give "-".
            if (!descCiap.isNullOrBlank() && !codCiap.isNullOrBlank()) {
                append("$descCiap (CIAP2 $codCiap)")
            }

            if (!descCid.isNullOrBlank() && !codCid.isNullOrBlank()) {
                if (isNotEmpty()) {
                    append(" ")
                }
                append("$descCid (CID10 $codCid)")
            }

            if (!descricaoOutro.isNullOrBlank()) {
                if (isNotEmpty()) {
                    append(" ")
                }
                append(descricaoOutro.trim())
            }
        }
            .trim()
            .ifEmpty { "-" }

    /**
     * The when is exhaustive over the enum plus null, so adding an enum constant forces a change
     * here.
     */
    internal fun formatarSituacaoProblema(status: SituacaoProblemaEnum?): String =
        when (status) {
            null -> "-"
            SituacaoProblemaEnum.ATIVO -> "ativo"
            SituacaoProblemaEnum.LATENTE -> "latente"
            SituacaoProblemaEnum.RESOLVIDO -> "resolvido"
        }

    /**
     * The exam type selects the formatting. Lipid and creatinine values use two decimals with a
     * unit, clearance uses three decimals, and the pre-natal and prova do laço exams use
     * descriptive text. Every other type falls back to the puericultura result. Any null result
     * becomes "-".
     */
    internal fun formatarResultadoExameEspecifico(resultado: ResultadoExameEspecificoDto): String =
        EsusStringUtils.formatarValorOuAusente(
            when (resultado.exameEspecificoEnum) {
                ProcedimentoExameDetalheEspecificoDbEnum.HEMOGLOBINA_GLICADA -> formatarNumeroComPadraoEUnidade(resultado.valor, "#0.00", "%")
                ProcedimentoExameDetalheEspecificoDbEnum.COLESTEROL_TOTAL,
                ProcedimentoExameDetalheEspecificoDbEnum.COLESTEROL_HDL,
                ProcedimentoExameDetalheEspecificoDbEnum.COLESTEROL_LDL,
                ProcedimentoExameDetalheEspecificoDbEnum.TRIGLICERIDIOS,
                ProcedimentoExameDetalheEspecificoDbEnum.DOSAGEM_DE_CREATINA -> formatarNumeroComPadraoEUnidade(resultado.valor, "#0.00", " mg/dL")
                ProcedimentoExameDetalheEspecificoDbEnum.CLEARANCE_DE_CREATINA -> formatarNumeroComPadraoEUnidade(resultado.valor, "#0.000", " mL/min/1,73 m²")
                ProcedimentoExameDetalheEspecificoDbEnum.PRENATAL -> formatarResultadoExamePreNatal(resultado)
                ProcedimentoExameDetalheEspecificoDbEnum.PROVA_DO_LACO -> resultado.resultadoExameEstruturadoQualitativoEnum?.descricao
                else -> resultado.resultadoExamePuericulturaEnum?.descricao
            },
            "-"
        )

    /**
     * Rounds half up to the given pattern and appends the unit with no space added. Callers
     * include a leading space in the unit when one is wanted, as with " mg/dL" compared with "%".
     */
    private fun formatarNumeroComPadraoEUnidade(valor: Number?, pattern: String, unidade: String): String? =
        valor
            ?.let { it.toDouble().format(pattern, RoundingMode.HALF_UP) }
            ?.let { "$it$unidade" }

    private fun formatarResultadoExamePreNatal(resultado: ResultadoExameEspecificoDto): String? {
        val igSemanas = resultado.igSemanas
        val igDias = resultado.igDias
        // Either weeks or days alone is enough to build the gestational age text. Only when both
        // are null is that part left out.
        val idadeGestacional = if (igSemanas != null || igDias != null) {
            JasperUtils.montarTextoSemanasDias(igSemanas, igDias)
        } else {
            null
        }
        val dpp = resultado.dpp

        // Present parts are joined with " - ". When neither is present the result is null rather
        // than an empty string, which lets the caller print "-".
        return listOf(
            idadeGestacional?.let { "Idade gestacional eco $it" },
            dpp?.let { "DPP eco ${formatarDataOuTraco(it)}" }
        )
            .filterNotNull()
            .joinToString(" - ")
            .takeIf { it.isNotEmpty() }
    }

    /**
     * The caller supplies how to render the value, and this adds " | " and the measurement date. A
     * missing field gives "-".
     */
    internal fun <T> formatarCampoMedicao(
        campo: CampoMedicao<T>?,
        formatarValor: (T) -> String
    ): String =
        campo
            ?.let {
                "${formatarValor(it.valor)} | ${formatarDataOuTraco(it.data)}"
            }
            ?: "-"

    /**
     * The weight gain is rounded half up to two decimals and followed by "kg". The percentile is
     * appended after " - " only when present, then " | " and the date are added. If the formatted
     * gain is null, the whole result is "-".
     */
    internal fun formatarGanhoPeso(resultado: GanhoPesoGestacionalCalculado?): String =
        resultado
            ?.let { ganho ->
                ganho.ganhoPeso
                    .format("0.00", RoundingMode.HALF_UP)
                    ?.let { ganhoFormatado ->
                        val percentil = ganho.percentil?.let { percentilFormatado ->
                            " - $percentilFormatado"
                        } ?: ""
                        "${ganhoFormatado}kg$percentil | ${formatarDataOuTraco(ganho.data)}"
                    }
            }
            ?: "-"
}
