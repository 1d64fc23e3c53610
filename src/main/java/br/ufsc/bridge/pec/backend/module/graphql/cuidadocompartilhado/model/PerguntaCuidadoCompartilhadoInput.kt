/*
 * Wraps a single non-null pergunta string as an immutable input value with value-based equality.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model

data class PerguntaCuidadoCompartilhadoInput(val pergunta: String)
