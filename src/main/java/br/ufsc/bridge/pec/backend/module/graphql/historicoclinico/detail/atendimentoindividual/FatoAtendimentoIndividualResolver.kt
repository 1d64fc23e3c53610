package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.detail.atendimentoindividual

/**
 * Private to this file.
 */
private const val ID_RACIONALIDADE_SAUDE_NAO_INFORMADO = 7L

private const val ID_DIMENSAO_TEMPO_INVALIDA = 30001231L
