/*
 * Holds fixed Portuguese error messages for blocked edits inside an observation attendance: the
 * attendance type, health rationality and shared-attendance fields, and any attendance type other
 * than Urgência in a UPA observation.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.observacao.util

const val MSG_ERRO_EDITAR_CAMPO_TIPO_ATENDIMENTO: String = "Não é possível editar este campo dentro de um atendimento de observação"

const val MSG_ERRO_EDITAR_CAMPO_RACIONALIDADE_SAUDE: String = "Não é possível editar o campo Racionalidade em saúde dentro do atendimento de observação"

const val MSG_ERRO_EDITAR_CAMPO_ATEND_COMPARTILHADO: String = "Não é possível editar o campo Atendimento compartilhado dentro do atendimento de observação"

const val MSG_ERRO_TIPO_ATENDIMENTO_URGENCIA: String = "Não é possível marcar tipo de atendimento diferente de Urgência em uma Observação na UPA"
