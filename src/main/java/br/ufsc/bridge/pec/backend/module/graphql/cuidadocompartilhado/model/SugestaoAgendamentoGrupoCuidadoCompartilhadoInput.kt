/*
 * Wraps a single required observacao string as an immutable input compared by value.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model

data class SugestaoAgendamentoGrupoCuidadoCompartilhadoInput(val observacao: String)
