/*
 * Holds one prescribed medicine's dosage, frequency and treatment-period fields for a digital
 * prescription request, and nests the medicine description. Every field, including that nested
 * object, is nullable, so readers must handle absent values.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.prescricaodigital.dto

import java.time.LocalDate

data class ReceitaMedicamentoPrescricaoDigitalCreateRequestDto (
    val posologia: String?,
    val quantidadeReceitada: Int?,
    val viaAdministracao: String?,
    val usoContinuo: Boolean?,
    val medicamento: MedicamentoPrescricaoDigitalCreateRequestDto?,
    val dataInicioTratamento: LocalDate?,
    val dataFimTratamento: LocalDate?,
    val duracaoTratamento: String?,
    val dose: String?,
    val tipoFrequencia: String?,
    val frequenciaDose: String?,
    val doseUnica: Boolean?,
    val recomendacao: String?,
    val tipoReceita: String?,
)
