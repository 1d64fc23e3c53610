package br.ufsc.bridge.pec.backend.module.graphql.configuracao.ad.model

import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable

/**
 * The page of a home care setting's team relationships.
 */
data class ConfiguracoesAtendimentosDomInput(
    val pageParams: Pageable = PageParams.DEFAULT,
)
