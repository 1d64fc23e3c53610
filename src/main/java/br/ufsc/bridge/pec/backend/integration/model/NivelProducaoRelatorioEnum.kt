/*
 * Two levels of report scope, with no extra data.
 */
package br.ufsc.bridge.pec.backend.integration.model

/**
 * Whose production a report covers: the user's team, or the user's own records.
 */
enum class NivelProducaoRelatorioEnum {
    MINHA_EQUIPE,
    MINHAS_PRODUCOES,
}
