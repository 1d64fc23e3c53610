package br.ufsc.bridge.pec.backend.integration.model

/**
 * The vaccination follow-up to print.
 */
class ImpressaoAcompanhamentoVacinacaoDto
