/*
 * An age range with an optional minimum, maximum and TipoFaixaEtariaEnum kind; any of them may be
 * null.
 */
package br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model

import br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.model.TipoFaixaEtariaEnum

data class FaixaEtariaInput(
    val idadeMinima: Int? = null,
    val idadeMaxima: Int? = null,
    val tipoFaixaEtaria: TipoFaixaEtariaEnum? = null,
)
