package br.ufsc.bridge.pec.backend.integration.model

/**
 * The data of an inactivated attendance.
 */
class AtendimentoInativoDto
