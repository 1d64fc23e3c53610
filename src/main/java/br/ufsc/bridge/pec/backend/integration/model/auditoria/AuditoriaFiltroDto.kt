package br.ufsc.bridge.pec.backend.integration.model.auditoria

/**
 * The filter of the audit events to process or print.
 */
class AuditoriaFiltroDto
