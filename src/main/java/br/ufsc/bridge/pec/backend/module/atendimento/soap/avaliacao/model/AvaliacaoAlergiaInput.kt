/*
 * Holds one allergy entry's input as an immutable data class, so equality, hashing and copy()
 * compare or copy it field by field.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model

import br.ufsc.bridge.pec.model.enums.CategoriaSubstanciaAlergiaEnum
import br.ufsc.bridge.pec.model.enums.CriticidadeAlergiaEnum
import br.ufsc.bridge.pec.model.enums.GrauCertezaAlergiaEnum
import br.ufsc.bridge.pec.model.enums.TipoReacaoAlergiaEnum

import java.time.LocalDate

/**
 * Only substanciaId and categoriaSubstancia must be passed; every other field defaults to null, an
 * empty manifestacoesIds list or isAvaliacao false, so callers may omit them.
 */
data class AvaliacaoAlergiaInput(
    val substanciaId: Long,
    val categoriaSubstancia: CategoriaSubstanciaAlergiaEnum,
    val tipoReacao: TipoReacaoAlergiaEnum? = null,
    val alergiaId: Long? = null,
    val criticidade: CriticidadeAlergiaEnum? = null,
    val dataInicio: LocalDate? = null,
    val observacao: String? = null,
    val grauCerteza: GrauCertezaAlergiaEnum? = null,
    val manifestacoesIds: List<Long> = emptyList(),
    val isAvaliacao: Boolean = false
)
