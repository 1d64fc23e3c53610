/*
 * Groups the inputs for a save against one cuidadoCompartilhadoId. Every other property is
 * nullable and defaults to null, so a caller supplies only the sections it sets.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model

import br.gov.bradebex.esus.enums.ClassificacaoPrioridadeCuidadoDbEnum

/**
 * As a data class, its equals, hashCode and copy cover all nine properties, so copy can fill one
 * nested section while keeping the same id.
 */
data class SalvarCuidadoCompartilhadoInput(
    val cuidadoCompartilhadoId: Long,
    val reclassificacaoPrioridade: ClassificacaoPrioridadeCuidadoDbEnum? = null,
    val devolutiva: DevolutivaCuidadoCompartilhadoInput? = null,
    val pergunta: PerguntaCuidadoCompartilhadoInput? = null,
    val agendamento: AgendamentoCuidadoCompartilhadoInput? = null,
    val interconsulta: InterconsultaAgendamentoCuidadoCompartilhadoInput? = null,
    val trocaExecutante: TrocaExecutanteCuidadoCompartilhadoInput? = null,
    val sugestaoAgendamentoGrupo: SugestaoAgendamentoGrupoCuidadoCompartilhadoInput? = null,
    val enviarGarantiaAcesso: EnviarGarantiaAcessoCuidadoCompartilhadoInput? = null
)
