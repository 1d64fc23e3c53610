/*
 * Pairs a FaixaEtariaEnum choice with a nullable FaixaEtariaInput range; as a data class,
 * instances compare by value.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocidadaosvinculados.model

import br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model.FaixaEtariaInput
import br.ufsc.bridge.pec.model.enums.FaixaEtariaEnum

data class FaixaEtariaAcompanhamentoInput(
    val tipoFaixaEtaria: FaixaEtariaEnum,
    val faixaEtariaRange: FaixaEtariaInput?
)
