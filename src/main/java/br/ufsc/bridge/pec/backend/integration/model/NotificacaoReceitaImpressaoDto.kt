package br.ufsc.bridge.pec.backend.integration.model

/**
 * The notification of a controlled prescription to print, as the request body sends it. No caller reads its fields.
 */
class NotificacaoReceitaImpressaoDto
