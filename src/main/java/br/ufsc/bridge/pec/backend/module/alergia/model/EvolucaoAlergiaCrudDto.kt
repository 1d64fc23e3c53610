/*
 * Immutable holder pairing an Alergia with its required criticidade and grauCerteza, plus optional
 * details that default to null, empty or false.
 */
package br.ufsc.bridge.pec.backend.module.alergia.model

import br.gov.bradebex.esus.model.res.Alergia
import br.ufsc.bridge.pec.model.enums.CriticidadeAlergiaEnum
import br.ufsc.bridge.pec.model.enums.GrauCertezaAlergiaEnum
import br.ufsc.bridge.pec.model.enums.TipoReacaoAlergiaEnum
import java.time.LocalDate

/**
 * As a data class, equality, hashCode and copy cover every field, including the contents of
 * manifestacoesIds.
 */
data class EvolucaoAlergiaCrudDto(
    val alergia: Alergia,
    val criticidade: CriticidadeAlergiaEnum,
    val dataInicio: LocalDate? = null,
    val observacao: String? = null,
    val tipoReacao: TipoReacaoAlergiaEnum? = null,
    val grauCerteza: GrauCertezaAlergiaEnum,
    val manifestacoesIds: List<Long> = emptyList(),
    val isAvaliada: Boolean = false,
    val possuiSubstanciaCbara: Boolean = false,
)
