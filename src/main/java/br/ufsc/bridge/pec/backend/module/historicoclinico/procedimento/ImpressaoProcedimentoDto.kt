/*
 * Holds patient, professional and attendance data for a procedure record, with SOAP free text,
 * CIAP and procedure lists and measurements. Computed properties derive display strings from these
 * fields through DateUtils, ImpressaoUtils and HistoricoCuidadoCompartilhadoFormatter, recomputed
 * on every read. The @get:JvmName annotations fix the JVM getter names.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.procedimento

import br.gov.bradebex.esus.user.prontuario.evolucaosoap.historico.HistoricoMedicaoDto
import br.gov.bradebex.esus.user.prontuario.finalizar.HistoricoProcedimentoDto
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.common.util.ImpressaoUtils
import br.ufsc.bridge.pec.backend.module.historicoclinico.HistoricoCuidadoCompartilhadoFormatter
import java.time.Instant

/**
 * Every field has a default, and medicoes defaults to a set holding one default-constructed
 * HistoricoMedicaoDto, not to an empty set.
 */
data class ImpressaoProcedimentoDto(
        val cidadaoNome: String? = null,
        val cpfCidadao: String? = null,
        val cnsCidadao: String? = null,
        val dataNascimentoCidadao: Instant? = null,
        val dataRegistro: Instant? = null,
        val localAtendimento: String? = null,
        val profissionalNome: String? = null,
        val cboNome: String? = null,
        val siglaConselhoClasse: String? = null,
        val numeroConselhoClasse: String? = null,
        val siglaUfConselhoClasse: String? = null,
        val campoAbertoSubjetivo: String? = null,
        val campoAbertoObjetivo: String? = null,
        val campoAbertoPlano: String? = null,
        val motivoConsultaCiapList: List<MotivoConsultaCiapDto> = emptyList(),
        val planoCiapList: List<PlanoCiapProcedimentoDto> = emptyList(),
        val procedimentoList: List<HistoricoProcedimentoDto> = emptyList(),
        val medicoes: Set<HistoricoMedicaoDto> = setOf(HistoricoMedicaoDto()),
) {
    /**
     * Passes both raw identifiers, either possibly null, to ImpressaoUtils for formatting.
     */
    @get:JvmName("getCpfCnsCidadaoFormatado")
    val cpfCnsCidadaoFormatado: String?
        get() = ImpressaoUtils.formatCpfCnsCidadao(cpfCidadao, cnsCidadao)

    @get:JvmName("getIdadeNaDataDoAtendimento")
    val idadeNaDataDoAtendimento: String?
        get() {
            // Returns null unless both dates exist, so age is measured at the attendance and not
            // at the current date.
            if (dataNascimentoCidadao != null && dataRegistro != null) {
                val idade =
                        DateUtils.getIdadePorExtenso(
                                DateUtils.asDate(dataNascimentoCidadao),
                                DateUtils.asDate(dataRegistro),
                        ) + " no dia deste atendimento"
                val nascimento = DateUtils.parseDate(DateUtils.asDate(dataNascimentoCidadao))
                // Joins the spelled-out age and the parsed birth date with a vertical bar.
                return "$idade | Nasc: $nascimento"
            }
            return null
        }

    /**
     * Null when dataRegistro is null, otherwise a long-form date with time.
     */
    @get:JvmName("getDataRegistroPorExtenso")
    val dataRegistroPorExtenso: String?
        get() = dataRegistro?.let { DateUtils.getDataPorExtensoComHorario(it) }

    @get:JvmName("getConselhoClasseFormatadoImpressao")
    val conselhoClasseFormatadoImpressao: String
        get() {
            val conselhoClasse =
                    HistoricoCuidadoCompartilhadoFormatter.formatConselhoClasse(
                            siglaConselhoClasse,
                            numeroConselhoClasse,
                            siglaUfConselhoClasse,
                    )

            // A missing name becomes empty, so this property is never null.
            val nome = profissionalNome ?: ""
            // A blank council string yields only the name, with no trailing dash.
            return if (conselhoClasse.isNotBlank()) {
                "$nome - $conselhoClasse"
            } else {
                nome
            }
        }
}
