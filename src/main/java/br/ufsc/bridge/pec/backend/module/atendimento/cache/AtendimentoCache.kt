/*
 * Defines two top-level string code constants for importers to reference by name.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.cache

const val EXAME_DE_ROTINA_DE_SAUDE_DA_CRIANCA = "Z001"

const val MEDICINA_PREVENTIVA_MANUTENCAO_DA_SAUDE = "A98"
