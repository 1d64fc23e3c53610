package br.ufsc.bridge.pec.backend.module.historicoacesso.model

import br.ufsc.bridge.pec.data.model.PageParams

/** The page of a user's access history asked for. */
data class HistoricoAcessoInput(
    val pageParams: PageParams? = null,
)
