/*
 * Four fixed age-group constants, whose ordinals run from CRIANCA to PESSOA_IDOSA.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model

enum class FaixaEtaria {
    CRIANCA,
    ADOLESCENTE,
    ADULTO,
    PESSOA_IDOSA
}
