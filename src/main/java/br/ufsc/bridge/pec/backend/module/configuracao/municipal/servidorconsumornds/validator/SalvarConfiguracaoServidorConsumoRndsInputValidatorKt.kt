@file:JvmName("SalvarConfiguracaoServidorConsumoRndsInputValidatorKt")

package br.ufsc.bridge.pec.backend.module.configuracao.municipal.servidorconsumornds.validator

/**
 * Maximum lengths checked for usuario and senha when saving.
 */
const val LIMITE_MAXIMO_USUARIO = 50

const val LIMITE_MAXIMO_SENHA = 95
