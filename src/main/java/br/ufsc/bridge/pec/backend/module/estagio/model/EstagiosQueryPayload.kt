/*
 * A page of estágios with paging info; content defaults to empty.
 */
package br.ufsc.bridge.pec.backend.module.estagio.model

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.model.estagio.Estagio

data class EstagiosQueryPayload(val content: List<Estagio> = emptyList(), val pageInfo: PageInfo)
