package br.ufsc.bridge.pec.backend.module.graphql.configuracao.ad.model

import br.ufsc.bridge.pec.data.model.PageParams

/**
 * Active teams of one type (EMAD, EMAP) of the access's municipality, filtered by name.
 */
data class EquipeADInput(
    val descricaoTipoEquipe: String,
    val query: String? = null,
    val pageParams: PageParams = PageParams.DEFAULT,
)
