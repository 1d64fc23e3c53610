package br.ufsc.bridge.pec.backend.module.agenda.service

/**
 * Resource path of the Jasper report template for citizen appointment receipts.
 */
private const val AGENDAMENTO_CIDADAO_JASPER_PATH = "/jasper/agenda/comprovante_agendamento_cidadao"
