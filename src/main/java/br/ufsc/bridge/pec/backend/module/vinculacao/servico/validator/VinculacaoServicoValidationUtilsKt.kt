@file:JvmName("VinculacaoServicoValidationUtilsKt")

package br.ufsc.bridge.pec.backend.module.vinculacao.servico.validator

const val MSG_ERRO_IBGE_ESTABELECIMENTO_INVALIDO = "Município do estabelecimento inválido"

const val MSG_ERRO_TIPO_ESTABELECIMENTO_INVALIDO = "Tipo estabelecimento inválido"
