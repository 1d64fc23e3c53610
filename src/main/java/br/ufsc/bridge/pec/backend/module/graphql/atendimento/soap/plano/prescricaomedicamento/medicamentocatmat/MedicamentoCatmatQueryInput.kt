package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.medicamentocatmat

import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable

/**
 * The CATMAT medicines whose active ingredient matches query; a missing pageParams falls back to PageParams.DEFAULT.
 */
data class MedicamentoCatmatQueryInput(
    val query: String? = null,
    val pageParams: Pageable = PageParams.DEFAULT,
)
