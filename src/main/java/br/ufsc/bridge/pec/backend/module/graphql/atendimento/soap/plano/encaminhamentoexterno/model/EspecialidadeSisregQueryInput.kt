/*
 * Input for a paged, optionally filtered search of Sisreg specialties, with an odontology flag
 * that defaults to false.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.encaminhamentoexterno.model

import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable

data class EspecialidadeSisregQueryInput(
    val query: String? = null,
    val pageParams: Pageable = PageParams.DEFAULT,
    val isAtendimentoOdonto: Boolean = false
)
