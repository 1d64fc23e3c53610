package br.ufsc.bridge.pec.backend.module.alergia.model

import br.ufsc.bridge.pec.model.enums.CriticidadeAlergiaEnum
import br.ufsc.bridge.pec.model.enums.GrauCertezaAlergiaEnum
import br.ufsc.bridge.pec.model.enums.TipoReacaoAlergiaEnum

/**
 * Filtro para verificar se um prontuário possui alergia a medicamento.
 *
 * - [codigosCatmat]: códigos CATMAT
 * - [tiposReacao]: tipo de reação alérgica
 * - [grausCerteza]: grau de certeza da alergia
 * - [criticidades]: criticidade da alergia
 */
data class AlergiaMedicamentoFilter(
    val codigosCatmat: Set<String> = emptySet(),
    val tiposReacao: Set<TipoReacaoAlergiaEnum> = emptySet(),
    val grausCerteza: Set<GrauCertezaAlergiaEnum> = emptySet(),
    val criticidades: Set<CriticidadeAlergiaEnum> = emptySet(),
)
