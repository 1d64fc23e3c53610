package br.ufsc.bridge.pec.backend.integration.model

/**
 * A vaccination attendance to print.
 */
class ImpressaoAtendimentoVacinacaoDto
