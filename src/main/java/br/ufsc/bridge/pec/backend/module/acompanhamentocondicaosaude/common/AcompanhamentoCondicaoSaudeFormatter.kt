/*
 * Turns health-condition follow-up filter values and citizen data (condition groups, codes, sex,
 * gender identity, race, periods, IVCF scores and subgroups, addresses, visit dates) into display
 * strings. Every function sits in the companion object, is stateless and can be called in any
 * order. Most of them map each value to its descricao, join lists with DELIMITER, and use "-" when
 * the helper (isNotNullAndNotEmpty, notNull or isNotEmpty) yields null. formatPontuacaoIvcf and
 * formatUltimasDuasVisitasDomiciliares return null instead. formatMesesEDiasDesdeUltimoAtendimento
 * builds an HTML fragment.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.common

import br.gov.braretro.common.utils.EsusMaskUtils
import br.gov.bradebex.esus.enums.GrupoCondicaoEnum
import br.gov.bradebex.esus.model.res.enums.IvcfRiscoVulnerabilidadeEnum
import br.gov.bradebex.esus.model.res.enums.IvcfSubgrupoPerguntaEnum
import br.ufsc.bridge.pec.backend.common.model.Period
import br.ufsc.bridge.pec.backend.common.util.ConverterStringUtils
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model.PeriodoCadastroIndividualEnum
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.isNotNullAndNotEmpty
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.endereco.EnderecoInterface
import br.ufsc.bridge.pec.model.enums.IdentidadeGeneroDbEnum
import br.ufsc.bridge.pec.model.enums.RacaCorDbEnum
import br.ufsc.bridge.pec.model.enums.Sexo

import com.lantanor.util.EsusStringUtils

import java.time.LocalDate

import kotlin.reflect.KVisibility
import kotlin.reflect.full.declaredMemberFunctions
import kotlin.reflect.full.declaredMemberProperties
import kotlin.reflect.full.isSubtypeOf
import kotlin.reflect.typeOf

import org.apache.commons.lang3.StringUtils

/**
 * Holds no instance state; callers use the companion functions through the class name.
 */
class AcompanhamentoCondicaoSaudeFormatter {

    companion object {
        /**
         * Separator used by most list formatters; the IVCF subgroup formatters use their own
         * literal separators.
         */
        val DELIMITER = ", "

        fun formatGrupoCondicao(grupoCondicao: List<Long>?): String {
            return grupoCondicao.isNotNullAndNotEmpty {
                it.map { id -> GrupoCondicaoEnum.getEnumById(id) }
                    .joinToString(DELIMITER) { grupoCondicaoEnum ->
                        grupoCondicaoEnum.descricao
                    }
            } ?: "-"
        }

        /**
         * CIAP codes come first, then CID-10 codes, all in one comma-separated string.
         */
        fun formatCiapCid(ciaps: List<String>?, cid10: List<String>?): String {
            var ciapsAndCid = StringBuilder()
            ciaps.isNotNullAndNotEmpty {
                ciapsAndCid.append(it.joinToString(DELIMITER))
            }

            cid10.isNotNullAndNotEmpty {
                // The separator is added only when CIAP text is already present, so there is no
                // leading comma. For example, ciaps ["A01"] and cid10 ["J11", "K20"] give "A01,
                // J11, K20", while empty ciaps and cid10 ["J11"] give "J11".
                val delimiter = if (ciapsAndCid.isNotEmpty()) DELIMITER else ""
                ciapsAndCid.append(delimiter + it.joinToString(DELIMITER))
            }

            return if (ciapsAndCid.isNotEmpty()) ciapsAndCid.toString() else "-"
        }

        fun formatSexo(sexo: List<Sexo>?): String {
            return sexo.isNotNullAndNotEmpty {
                it.joinToString(DELIMITER) { sexo ->
                    sexo.descricao
                }
            } ?: "-"
        }

        fun formatRacaCor(racaCor: RacaCorDbEnum?): String {
            return racaCor.notNull() {
                it.descricao
            } ?: "-"
        }

        fun formatIdentidadeGenero(identidadeGenero: List<IdentidadeGeneroDbEnum>?): String {
            return identidadeGenero.isNotNullAndNotEmpty {
                it.joinToString(DELIMITER) { identidadeGeneroDBEnum ->
                    identidadeGeneroDBEnum.descricao
                }
            } ?: "-"
        }

        fun formatPeriodoUltimoAtendimento(periodoUltimoAtendimento: Period?): String {
            var stringRetorno = StringBuilder()

            // Each end is handled on its own, so a missing start or end becomes "-". A period with
            // only a start gives "<start> até -", and a null period gives "- até -".
            periodoUltimoAtendimento?.startDate.notNull {
                stringRetorno.append(DateUtils.parseDate(it))
            } ?: stringRetorno.append("-")

            stringRetorno.append(" até ")

            periodoUltimoAtendimento?.endDate.notNull {
                stringRetorno.append(DateUtils.parseDate(it))
            } ?: stringRetorno.append("-")

            return stringRetorno.toString()
        }

        fun formatPeriodoRegistroTria(periodoCadastroIndividual: PeriodoCadastroIndividualEnum?): String {
            var stringRetorno = StringBuilder()

            // The builder is created before the null check but is used only when a period is
            // present, which gives "Últimos <quantidadeMeses> meses".
            return periodoCadastroIndividual.notNull {
                stringRetorno.append("Últimos ")
                stringRetorno.append(it.quantidadeMeses)
                stringRetorno.append(" meses")

                stringRetorno.toString()
            } ?: "-"
        }

        fun formatIvcfRiscoVulnerabilidadeEnum(ivcfRiscoVulnerabilidadeEnum: List<IvcfRiscoVulnerabilidadeEnum>?): String {
            return ivcfRiscoVulnerabilidadeEnum.isNotNullAndNotEmpty { risco ->
                risco.joinToString(DELIMITER) {
                    it.descricao
                }
            } ?: "-"
        }

        /**
         * Prefix and postfix apply to the whole joined string, not to each item. Two subgroups
         * become one quoted value, "A, B", so their commas stay inside a single CSV field.
         */
        fun formatIvcfSubgrupoCsv(ivcfSubgrupo: List<IvcfSubgrupoPerguntaEnum>?): String {
            return ivcfSubgrupo.isNotNullAndNotEmpty { subgrupo ->
                subgrupo.joinToString(", ", "\"", "\"") {
                    it.descricao
                }
            } ?: "-"
        }

        /**
         * Uses "; " instead of DELIMITER, so subgroup descriptions are split by semicolons in the
         * PDF text.
         */
        fun formatIvcfSubgrupoPDF(ivcfSubgrupo: List<IvcfSubgrupoPerguntaEnum>?): String {
            return ivcfSubgrupo.isNotNullAndNotEmpty { subgrupo ->
                subgrupo.joinToString("; ") {
                    it.descricao
                }
            } ?: "-"
        }

        /**
         * Both bounds give "<min> até <pluralized max>". Only min gives "Acima de …" and only max
         * gives "Abaixo de …". Only the last number gets the unit word through
         * pluralizeAndConcatValue.
         */
        fun formatIvcfPontuacaoMinAndMax(ivcfPontuacaoMin: Int?, ivcfPontuacaoMax: Int?): String {
            return if (ivcfPontuacaoMin != null && ivcfPontuacaoMax != null)
                "$ivcfPontuacaoMin até ${EsusStringUtils.pluralizeAndConcatValue("ponto", ivcfPontuacaoMax)}"
            else if (ivcfPontuacaoMin != null) "Acima de ${EsusStringUtils.pluralizeAndConcatValue(
                "ponto",
                ivcfPontuacaoMin
            )}"
            else if (ivcfPontuacaoMax != null) "Abaixo de ${EsusStringUtils.pluralizeAndConcatValue(
                "ponto",
                ivcfPontuacaoMax
            )}"
            else "-"
        }

        /**
         * Uses reflection to check whether any non-Boolean value of the address is non-null. It
         * first tries declared functions whose names start with "get". If there are none, it falls
         * back to public declared properties. A null address, or one with only null values,
         * becomes "-".
         */
        fun formatEndereco(endereco: EnderecoInterface?): String {
            // VALIDAR
            val isEnderecoValido = endereco != null && run {
                val getters = EnderecoInterface::class.declaredMemberFunctions
                    .filter { func ->
                        func.name.startsWith("get") &&
                                !func.returnType.isSubtypeOf(typeOf<Boolean?>()) // Apenas getters não booleanos
                    }

                if (getters.isNotEmpty()) {
                    getters.any { getterFunction ->
                        getterFunction.call(endereco) != null
                    }
                } else {
                    EnderecoInterface::class.declaredMemberProperties
                        .filter { prop ->
                            !prop.returnType.isSubtypeOf(typeOf<Boolean?>()) && // Apenas atributos não booleanos
                                    prop.visibility == KVisibility.PUBLIC
                        }
                        .any { property ->
                            property.get(endereco) != null
                        }
                }
            }

            // CONCATENAR VALORES
            return if (isEnderecoValido) {
                // Each part carries its own trailing or leading punctuation, so a missing part
                // drops its separators too. For example, a null tipo, logradouro "Rua X", numero
                // "10" and bairro "Centro" give "Rua X, 10. Centro".
                val logradouro = endereco?.nomeTipoLogradouro.notNull {
                    "${StringUtils.capitalize(it)} "
                } ?: ""

                val endLogradouro = endereco?.logradouro.notNull {
                    "$it, "
                } ?: ""

                val numero = endereco?.numero.notNull {
                    "$it. "
                } ?: ""

                val complemento = endereco?.complemento.notNull {
                    "$it - "
                } ?: ""

                // Bairro has no separators of its own. The municipality part that follows starts
                // with ", " to separate the two.
                val bairro = endereco?.bairro.notNull {
                    it
                } ?: ""

                val nomeMunicipio = endereco?.nomeMunicipio.notNull {
                    ", ${ConverterStringUtils.titleCase(it)} "
                } ?: ""

                val siglaUF = endereco?.siglaUf.notNull {
                    "- $it"
                } ?: ""

                val cep = endereco?.cep.notNull {
                    " | ${EsusMaskUtils.maskCep(it)}"
                } ?: ""

                "$logradouro$endLogradouro$numero$complemento$bairro$nomeMunicipio$siglaUF$cep"

            } else null ?: "-" // Se a validação falhar, retornamos "-"
        }

        /**
         * Like formatIvcfPontuacaoMinAndMax, but the bounds are inclusive in wording and there is
         * no unit. Returns null rather than "-" when both bounds are absent, so callers must
         * handle null.
         */
        fun formatPontuacaoIvcf(ivcfPontuacaoMin: Int?, ivcfPontuacaoMax: Int?): String? {
            return when {
                ivcfPontuacaoMax != null && ivcfPontuacaoMin != null -> "de $ivcfPontuacaoMin até $ivcfPontuacaoMax"
                ivcfPontuacaoMin != null -> "maior ou igual a $ivcfPontuacaoMin"
                ivcfPontuacaoMax != null -> "menor ou igual a $ivcfPontuacaoMax"
                else -> null
            }
        }

        /**
         * dataAtual defaults to today, which makes the result depend on the current date unless
         * the caller passes one.
         */
        fun formatMesesEDiasDesdeUltimoAtendimento(
            label: String,
            dataAtendimento: LocalDate?,
            dataAtual: LocalDate = LocalDate.now()
        ): String {
            // Months and days come from the same date, so they are either both null or both set.
            // Both are computed by DateUtils against dataAtual.
            val meses = dataAtendimento.notNull {
                DateUtils.calcularMesesEntreDatas(it, dataAtual)
            }
            val dias = dataAtendimento.notNull {
                DateUtils.calcularDiasRestantesEntreDatas(it, dataAtual)
            }
            val texto = if (meses != null && dias != null) {
                // Zero months leaves out the month part, so the text reads "Há <n dias>". A
                // positive month count adds "<meses> e " in front of the days.
                val mesesParte = if (meses > 0) DateUtils.pluralizeAndConcatMeses(meses) + " e " else ""
                val diasParte = EsusStringUtils.pluralizeAndConcatValue("dia", dias)
                "Há $mesesParte$diasParte"
            } else {
                "-"
            }
            // The label is wrapped in <b> and the line ends with <br/>, so the result is meant to
            // be embedded in HTML.
            return "<b>$label:</b> $texto<br/>"
        }

        /**
         * Only one or two dates are formatted, in list order. An empty list, a null list or more
         * than two dates gives null.
         */
        fun formatUltimasDuasVisitasDomiciliares(visitas: List<LocalDate>?): String? {
            return when {
                visitas.isNullOrEmpty() -> null
                visitas.size == 1 -> DateUtils.parseDate(visitas[0])
                visitas.size == 2 -> "${DateUtils.parseDate(visitas[0])} e ${DateUtils.parseDate(visitas[1])}"
                else -> null // Caso seja maior que 2 (ou inválido)
            }
        }

        fun formatSexoIdentidadeGeneroRacaCor(
            sexo: Sexo?,
            identidadeGenero: IdentidadeGeneroDbEnum?,
            racaCor: String?
        ): String {
            // listOfNotNull drops null values, so only the present parts are joined with " | ". If
            // none are present, the result falls back to "-".
            return listOfNotNull(
                sexo?.descricao,
                identidadeGenero?.descricao,
                EsusStringUtils.capitalize(racaCor)
            ).isNotEmpty { it.joinToString(" | ") } ?: "-"
        }
    }
}
