/*
 * Holds the fixed Portuguese messages this module shows to users as compile-time constants. They
 * cover CPF checks against the installation administrator, invalid or unauthorized counter-keys,
 * failed online confirmation, waiting before a new validation, an unfinished operation and an
 * already-authorized municipality.
 */
package br.ufsc.bridge.pec.backend.module.contrachave

object ContraChaveMessages {
    const val CPF_NAO_E_ADMINISTRADOR = "O CPF informado não pertence ao Administrador da instalação."
    const val CPF_JA_E_ADMINISTRADOR = "O profissional informado já é o Administrador da instalação."
    const val CONTRA_CHAVE_INVALIDA = "Contra-chave inválida."
    const val CONTRA_CHAVE_NAO_AUTORIZADA = "Contra-chave não autorizada. Solicite uma nova contra-chave."
    const val FALHA_VALIDACAO_ONLINE = "Não foi possível confirmar a autorização. Solicite uma nova contra-chave e tente novamente."
    const val AGUARDE_NOVA_VALIDACAO = "Aguarde alguns segundos antes de tentar validar a contra-chave novamente."
    const val OPERACAO_NAO_CONCLUIDA = "Não foi possível concluir a operação."
    const val MUNICIPIO_JA_AUTORIZADO = "Município já autorizado."
}
