package br.ufsc.bridge.pec.backend.integration.model

/**
 * An attendance to print.
 */
class ImpressaoAtendimentoIndividualDto
