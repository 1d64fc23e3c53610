/*
 * Holds shared error messages and status id sets for attendances. The not-finalized set is built
 * from the in-progress set, so a status added to the in-progress set also counts as not finalized.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.util

import br.gov.bradebex.esus.enums.StatusAtendimentoDbEnum

const val ATENDIMENTO_NAO_ENCONTRADO = "Atendimento não encontrado."

const val ATENDIMENTO_NAO_PERTENCE_LOTACAO = "Este atendimento não pertence à lotação logada."

/**
 * AtenderValidator throws this message when the status check fails.
 */
const val SITUACAO_ATENDIMENTO_INVALIDA = "A situação deste atendimento não permite esta operação."

/**
 * The statuses of an attendance that someone is carrying out now.
 */
@JvmField
val STATUS_ATENDIMENTO_EM_ANDAMENTO_IDS: Set<Long> = setOf(
    StatusAtendimentoDbEnum.EM_ATENDIMENTO.id,
    StatusAtendimentoDbEnum.EM_ESCUTA_INICIAL.id,
    StatusAtendimentoDbEnum.EM_OBSERVACAO.id,
)

/**
 * The statuses of an attendance still on the list: waiting or being carried out.
 */
@JvmField
val STATUS_ATENDIMENTO_NAO_FINALIZADO_IDS: Set<Long> = setOf(
    StatusAtendimentoDbEnum.AGUARDANDO_ATENDIMENTO.id,
    StatusAtendimentoDbEnum.AGUARDANDO_OBSERVACAO.id,
) + STATUS_ATENDIMENTO_EM_ANDAMENTO_IDS
