/*
 * Carries one page of FuncaoSocial results plus its PageInfo; content defaults to empty, while
 * pageInfo must always be supplied.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.model

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.model.saudeindigena.FuncaoSocial

data class FuncaoSocialQueryPayload(
  val content: List<FuncaoSocial> = emptyList(),
  val pageInfo: PageInfo,
)
