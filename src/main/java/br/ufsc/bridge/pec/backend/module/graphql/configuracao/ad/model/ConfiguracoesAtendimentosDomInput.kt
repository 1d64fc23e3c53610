package br.ufsc.bridge.pec.backend.module.graphql.configuracao.ad.model

import br.ufsc.bridge.pec.data.model.PageParams

/**
 * The page of a home care setting's team relationships.
 */
data class ConfiguracoesAtendimentosDomInput(
    val pageParams: PageParams = PageParams.DEFAULT,
)
