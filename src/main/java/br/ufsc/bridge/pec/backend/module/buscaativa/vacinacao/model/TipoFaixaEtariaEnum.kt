/*
 * Four constants with no fields; ordinals run 0 (ANOS) to 3 (DIAS).
 */
package br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.model

enum class TipoFaixaEtariaEnum {
    ANOS, MESES, SEMANAS, DIAS
}
