/*
 * Read-only contract: three nullable ids and a non-null service-type id list.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.model

interface AtendimentoInput {
    val agendado: Long?
    val equipe: Long?
    val responsavel: Long?
    val tiposServico: List<Long>
}
