/*
 * A plain enum with no fields, so values are told apart only by name and declaration order.
 */
package br.ufsc.bridge.pec.backend.module.relatorio.enums

/**
 * The level a historical series is broken down by, from the broadest to the narrowest.
 */
enum class NivelDetalheRelatorioSerieHistoricaEnum {
    MUNICIPIO,
    UNIDADE_SAUDE,
    EQUIPE,
    PROFISSIONAL,
    CATEGORIA_PROFISSIONAL,
}
