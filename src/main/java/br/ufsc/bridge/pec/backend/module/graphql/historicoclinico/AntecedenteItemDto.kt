package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico

/**
 * The antecedents recorded in one attendance: the birth (puericultura) and obstetric blocks, each set only when one of
 * its items holds a value, and the observations.
 */
data class AntecedenteItemDto(
    var id: Long? = null,
    var puericultura: AntecedentePuericulturaDto? = null,
    var informacoesObstetricas: AntecedenteInformacoesObstetricasDto? = null,
    var observacoes: String? = null
)
