/*
 * Groups the identification, individual and clinical input objects into one immutable notification
 * input.
 */
package br.ufsc.bridge.pec.backend.module.sinan.model

data class NotificacaoSinanInput(
    val dadosIdentificacao: DadosIdentificacaoSinanInput,
    val dadosIndividuo: DadosIndividuoSinanInput,
    val dadosClinicos: DadosClinicosSinanInput,
)
