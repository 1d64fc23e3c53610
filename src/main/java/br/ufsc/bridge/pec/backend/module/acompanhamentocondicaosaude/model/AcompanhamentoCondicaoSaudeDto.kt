/*
 * Holds one citizen's row for a health-condition follow-up listing and turns the raw constructor
 * values into display strings marked up with <b> and <br/>. Sex/gender/race, age, CPF/CNS and
 * phone texts are formatted once when the object is built, and several getters reuse them. The
 * other getters build their text each time they are read, from the shared formatters and
 * DateUtils. Whether IVCF data exists is decided by reflection in hasIvcf, and that result picks
 * the text the two IVCF getters return.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model

import br.ufsc.bridge.pec.backend.common.model.SimNaoEnum
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.common.AcompanhamentoCidadaosVinculadosConverter
import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.common.AcompanhamentoCidadaosVinculadosFormatter
import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.common.AcompanhamentoCondicaoSaudeFormatter
import br.ufsc.bridge.pec.backend.module.cidadao.model.BeneficiarioBolsaFamiliaDto
import br.ufsc.bridge.pec.backend.report.util.JasperUtils
import br.ufsc.bridge.pec.backend.util.formatAsTwoDecimalNumber
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.endereco.EnderecoInterface
import br.ufsc.bridge.pec.model.enums.IdentidadeGeneroDbEnum
import br.ufsc.bridge.pec.model.enums.Sexo

import com.lantanor.util.EsusStringUtils

import java.time.LocalDate

import kotlin.reflect.KVisibility
import kotlin.reflect.full.declaredMemberFunctions
import kotlin.reflect.full.declaredMemberProperties
import kotlin.reflect.full.isSubtypeOf
import kotlin.reflect.typeOf

import org.apache.commons.lang3.StringUtils

data class AcompanhamentoCondicaoSaudeDto @JvmOverloads constructor(
    val cidadaoId: Long,
    val nomeEquipe: String? = null,
    val ine: String? = null,
    val nomeCidadao: String? = null,
    val nomeSocialCidadao: String? = null,
    val dataNascimentoCidadao: LocalDate,
    val sexoCidadao: Sexo? = null,
    val identidadeGeneroCidadao: IdentidadeGeneroDbEnum? = null,
    val racaCorCidadao: String? = null,
    val cnsCidadao: String? = null,
    val cpfCidadao: String? = null,
    val telefoneResidencial: String? = null,
    val telefoneCelular: String? = null,
    val telefoneContato: String? = null,
    val microarea: String? = null,
    val endereco: EnderecoInterface? = null,
    val ivcf: AcompanhamentoCondicaoSaudeIvcfDto? = null,
    val emRiscoDeIA: Boolean? = null,
    val semRegistroTRIA: Boolean? = null,
    val dataUltimoAtendimentoMedico: LocalDate? = null,
    val dataUltimoAtendimentoEnfermagem: LocalDate? = null,
    val dataUltimoAtendimentoOdontologico: LocalDate? = null,
    val dataUltimaVisitaDomiciliar: LocalDate? = null,
    val dataUltimoAtendimento: LocalDate? = null,
    val ultimaMedicaoPeso: String? = null,
    val ultimaMedicaoAltura: String? = null,
    val dataUltimaMedicaoPesoAltura: LocalDate? = null,
    val ultimaMedicaoPressaoArterial: String? = null,
    val dataUltimaMedicaoPressaoArterial: LocalDate? = null,
    val bolsaFamiliaReportDto: BeneficiarioBolsaFamiliaDto? = null,
    val preNatalPuerperioConsolidadoReportDto: PreNatalPuerperioConsolidadoReportDto? = null,
    val hipertensaoConsolidadoReportDto: HipertensaoConsolidadoReportDto? = null,
    val diabetesConsolidadoReportDto: DiabetesConsolidadoReportDto? = null,
    val desenvolvimentoInfantilConsolidadoReportDto: DesenvolvimentoInfantilConsolidadoReportDto? = null,
    val pessoaIdosaConsolidadoReportDto: PessoaIdosaConsolidadoReportDto? = null,
    val saudeMulherConsolidadoReportDto: SaudeMulherConsolidadoReportDto? = null,
    val saudeBucalConsolidadoReportDto: SaudeBucalConsolidadoReportDto? = null
) {
    // These private values are computed in the constructor body, so they are not part of equals,
    // hashCode or copy arguments; copy runs the constructor again and so recomputes them.
    private val formattedSexoIdentidadeGeneroRacaCor: String = AcompanhamentoCondicaoSaudeFormatter.formatSexoIdentidadeGeneroRacaCor(sexoCidadao, identidadeGeneroCidadao, racaCorCidadao)
    private val formattedIdade: String = AcompanhamentoCidadaosVinculadosFormatter.formatIdade(DateUtils.asDate(dataNascimentoCidadao))
    private val formattedCpfCns: String = AcompanhamentoCidadaosVinculadosFormatter.formatCpfCns(cpfCidadao, cnsCidadao)
    // listOfNotNull drops any mask result that is null, so two non-null results give "a | b", and
    // no results give an empty string.
    private val formattedTelefones: String = listOfNotNull(
        JasperUtils.telefoneMask(telefoneResidencial),
        JasperUtils.telefoneMask(telefoneCelular),
        JasperUtils.telefoneMask(telefoneContato)
    ).joinToString(" | ")

    val telefone: String
        get() = formattedTelefones

    // Covers the medical, nursing and home-visit dates only, with no dental entry, unlike
    // ultimosAtendimentos below. The pieces are appended with no separator, so any spacing or line
    // break must come from the formatter's output.
    val ultimasConsultas: String
        get() {
            val stringBuilder = StringBuilder()
            stringBuilder.append(AcompanhamentoCondicaoSaudeFormatter.formatMesesEDiasDesdeUltimoAtendimento(
                "Médica", dataUltimoAtendimentoMedico
            ))
            stringBuilder.append(AcompanhamentoCondicaoSaudeFormatter.formatMesesEDiasDesdeUltimoAtendimento(
                "Enfermagem", dataUltimoAtendimentoEnfermagem
            ))
            stringBuilder.append(AcompanhamentoCondicaoSaudeFormatter.formatMesesEDiasDesdeUltimoAtendimento(
                "Visita domiciliar", dataUltimaVisitaDomiciliar
            ))

            return stringBuilder.toString()
        }

    // Same build as ultimasConsultas, but adds the dental date and labels the medical entry
    // "Médico" instead of "Médica".
    val ultimosAtendimentos: String
        get() {
            val stringBuilder = StringBuilder()
            stringBuilder.append(AcompanhamentoCondicaoSaudeFormatter.formatMesesEDiasDesdeUltimoAtendimento(
                "Médico", dataUltimoAtendimentoMedico
            ))
            stringBuilder.append(AcompanhamentoCondicaoSaudeFormatter.formatMesesEDiasDesdeUltimoAtendimento(
                "Enfermagem", dataUltimoAtendimentoEnfermagem
            ))
            stringBuilder.append(AcompanhamentoCondicaoSaudeFormatter.formatMesesEDiasDesdeUltimoAtendimento(
                "Odontológico", dataUltimoAtendimentoOdontologico
            ))
            stringBuilder.append(AcompanhamentoCondicaoSaudeFormatter.formatMesesEDiasDesdeUltimoAtendimento(
                "Visita domiciliar", dataUltimaVisitaDomiciliar
            ))

            return stringBuilder.toString()
        }

    // Returns the stored value alone, without the date or the mmHg unit that ultimasMedicoes adds.
    val ultimaPressaoArterialImpressao: String
        get() = ultimaMedicaoPressaoArterial ?: "-"

    val ultimasMedicoes: String
        get() {
            // Weight and height are shown only when weight, height and their date are all present;
            // if any one is null, the whole part becomes "-".
            val pesoAltura = if (ultimaMedicaoPeso != null
                && ultimaMedicaoAltura != null
                && dataUltimaMedicaoPesoAltura != null
            ) {
                "${ultimaMedicaoPeso.formatAsTwoDecimalNumber()}kg/${ultimaMedicaoAltura.formatAsTwoDecimalNumber()}cm em ${
                    DateUtils.parseDate(dataUltimaMedicaoPesoAltura)
                }"
            } else {
                "-"
            }

            // Needs both the reading and its date; a reading with no date still prints "-".
            val pressaoArterial = if (ultimaMedicaoPressaoArterial != null
                && dataUltimaMedicaoPressaoArterial != null
            ) {
                "${ultimaMedicaoPressaoArterial}mmHg em ${DateUtils.parseDate(dataUltimaMedicaoPressaoArterial)}"
            } else {
                "-"
            }

            return "<b>Peso/Altura:</b> $pesoAltura<br/><b>P.A.:</b> $pressaoArterial"
        }

    // Uses the general last-visit date, which is a separate field from the per-category dates used
    // above.
    val dataUltimaConsulta: String
        get() = if (dataUltimoAtendimento != null) DateUtils.parseDate(dataUltimoAtendimento) else "-"

    val nomeIneEquipe: String
        get() = AcompanhamentoCidadaosVinculadosFormatter.formatNomeIneEquipe(nomeEquipe, ine)

    // identificacaoIvcfTria below builds exactly the same text; the two getters are kept as
    // separate names.
    val identificacao: String
        get() = "<b>${StringUtils.upperCase(nomeCidadao)}</b><br/>" +
            "${formattedIdade} | ${DateUtils.parseDate(dataNascimentoCidadao)}<br/>" +
            "${formattedCpfCns}<br/>" +
            "${formattedSexoIdentidadeGeneroRacaCor}<br/>" +
            "${formattedTelefones}"

    val identificacaoIvcfTria: String
        get() = "<b>${StringUtils.upperCase(nomeCidadao)}</b><br/>" +
                "${formattedIdade} | ${DateUtils.parseDate(dataNascimentoCidadao)}<br/>" +
                "${formattedCpfCns}<br/>" +
                "${formattedSexoIdentidadeGeneroRacaCor}<br/>" +
                "${formattedTelefones}"

    val enderecoImpressao: String
        get() = AcompanhamentoCondicaoSaudeFormatter.formatEndereco(endereco)

    val microareaImpressao: String
        get() = AcompanhamentoCidadaosVinculadosConverter.convertMicroarea(microarea)

    // Three outcomes: IVCF data with an empty or null subgroup gives "Nenhuma alteração."; IVCF
    // data with a subgroup gives the formatted subgroup followed by a period; no IVCF data gives
    // the formatter's result for a possibly null subgroup, with no period added.
    val ivcfDimensoesAlteradas: String
        get() {
            // hasIvcf runs its reflection scan each time it is called, and this getter can call it
            // twice.
            if (hasIvcf() && ivcf?.getSubgrupo().isNullOrEmpty()) {
                return "Nenhuma alteração."
            }

            var subgrupoFormatado = AcompanhamentoCondicaoSaudeFormatter.formatIvcfSubgrupoPDF(ivcf?.getSubgrupo())

            if (hasIvcf()) {
                subgrupoFormatado += "."
            }

            return subgrupoFormatado
        }

    // When hasIvcf returns true, ivcf is non-null, so the !! on ivcf here relies on that check.
    val ivcfResultado: String
        get() = if (hasIvcf()) {
            val riscoVulnerabilidadeDescricao = ivcf?.getRiscoVulnerabilidade()?.descricao
            val pontuacao = ivcf?.pontuacao

            "${riscoVulnerabilidadeDescricao} | ${EsusStringUtils.pluralizeAndConcatValue("ponto", pontuacao!!)}" +
                "<br/><b>Registrado em:</b> ${DateUtils.parseDate(ivcf!!.dataResultado)}"
        } else {
            "-"
        }

    // Only a true emRiscoDeIA yields the "yes" description; false and null both fall through to
    // "-".
    val triaStatus: String
        get() = isTrue(emRiscoDeIA) {
            SimNaoEnum.SIM.descricao
        } ?: "-"

    // True when ivcf has at least one non-Boolean getter (or, failing that, public property) with a value
    private fun hasIvcf(): Boolean {
        // A null ivcf skips the scan and goes straight to false.
        if (ivcf != null) {

            // Kotlin property accessors are not listed among declaredMemberFunctions, so this
            // finds only explicitly declared functions whose names start with "get". Functions
            // that return Boolean or Boolean? are excluded, so boolean flags alone never count as
            // data.
            val getters = AcompanhamentoCondicaoSaudeIvcfDto::class.declaredMemberFunctions
                .filter {
                    it.name.startsWith("get")
                        && !it.returnType.isSubtypeOf(typeOf<Boolean?>())
                }

            // The property scan is used only when the IVCF type declares no matching get-function
            // at all. It never runs as an extra check when get-functions exist but all return
            // null.
            return if (getters.isEmpty()) {
                // Only public properties whose type is not Boolean or Boolean? are read. Any
                // single non-null value is enough to make the result true.
                AcompanhamentoCondicaoSaudeIvcfDto::class.declaredMemberProperties
                    .filter {
                        !it.returnType.isSubtypeOf(typeOf<Boolean?>())
                            && it.visibility == KVisibility.PUBLIC
                    }.any {
                        it.get(ivcf) != null
                    }
            } else {
                getters.any {
                    // call passes only the receiver, so each matched function is invoked with no
                    // further arguments. The first non-null return value ends the scan with true.
                    it.call(ivcf) != null
                }
            }
        }

        return false
    }
}
