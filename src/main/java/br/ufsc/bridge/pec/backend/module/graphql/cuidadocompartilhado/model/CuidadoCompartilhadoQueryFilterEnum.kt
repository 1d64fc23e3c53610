/*
 * Names the three values a cuidado compartilhado query filter can take: EXECUTANTE, GERENTE and
 * SOLICITANTE.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model

enum class CuidadoCompartilhadoQueryFilterEnum {
  EXECUTANTE,
  GERENTE,
  SOLICITANTE
}
