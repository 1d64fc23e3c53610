/*
 * Pairs an AcessoCbo group with its CBO codes, which may be null.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cbo.model

import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth

data class CboGrupo(
  val grupo: AcessoCboAuth.AcessoCbo,
  val cbos: List<String>? = null
)
