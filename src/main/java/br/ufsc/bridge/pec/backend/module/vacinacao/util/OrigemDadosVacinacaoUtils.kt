package br.ufsc.bridge.pec.backend.module.vacinacao.util

import br.ufsc.bridge.pec.backend.module.historicoclinico.model.OrigemDadosEnum

/**
 * The origin of a DW vaccination record, from its origin type (a numeric identifier kept as text)
 * and its data-transport origin type.
 */
fun getOrigemDados(tipoCdsOrigem: String?, tipoOrigemDadoTransp: Long?): OrigemDadosEnum =
    OrigemDadosEnum.getEnumByCodigoDimensoes(tipoCdsOrigem?.toLongOrNull(), tipoOrigemDadoTransp)
