/*
 * Listing filters, all null by default; paging defaults to unpaged.
 */
package br.ufsc.bridge.pec.backend.module.estagio.model

import org.springframework.data.domain.Pageable

data class EstagiosQueryInput(val profissionalId: Long? = null, val filterByNomeOrCns: String? = null, val ativo: Boolean? = null, val pageParams: Pageable = Pageable.unpaged())
