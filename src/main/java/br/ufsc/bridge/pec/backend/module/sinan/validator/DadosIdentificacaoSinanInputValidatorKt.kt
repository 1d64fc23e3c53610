/*
 * Declares a name length limit and Portuguese validation messages for identification data, all
 * private to this file, under a JVM class name fixed by the annotation.
 */
@file:JvmName("DadosIdentificacaoSinanInputValidatorKt")

package br.ufsc.bridge.pec.backend.module.sinan.validator

private const val NOME_MAX_LENGTH = 70

private const val MSG_DATA_POSTERIOR_NOTIFICACAO = "Deve ser anterior ou igual à data da notificação."

private const val MSG_PAIS_NASCIMENTO_BRASIL_ESTRANGEIRO = "Não deve ser Brasil para estrangeiro."

/**
 * This message and the next cover opposite cases split at age 10: female and over 10 versus male
 * or 10 and under.
 */
private const val MSG_GESTANTE_APLICAVEL = "Não deve ser \"Não se aplica\" para sexo feminino com idade acima de 10 anos."

private const val MSG_GESTANTE_NAO_SE_APLICA = "Deve ser \"Não se aplica\" para sexo masculino ou idade até 10 anos."
