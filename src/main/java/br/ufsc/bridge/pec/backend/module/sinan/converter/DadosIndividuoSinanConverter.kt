package br.ufsc.bridge.pec.backend.module.sinan.converter

/**
 * Valor de ocupação usado quando o campo não se aplica.
 */
private const val OCUPACAO_NAO_SE_APLICA = "Não se aplica"

/**
 * Valor pré-definido para o campo de atividade econômica
 * quando ele não se aplica.
 */
private const val ATIVIDADE_ECONOMICA_NAO_SE_APLICA = "77777"
