/*
 * Groups the identification, individual and clinical content objects into one immutable value.
 */
package br.ufsc.bridge.pec.backend.module.sinan.model

data class NotificacaoSinanConteudoDto(
    val dadosIdentificacao: DadosIdentificacaoSinanConteudoDto,
    val dadosIndividuo: DadosIndividuoSinanConteudoDto,
    val dadosClinicos: DadosClinicosSinanConteudoDto,
) {
    companion object {
        /**
         * A compile-time constant, read without an instance as
         * NotificacaoSinanConteudoDto.VERSAO_API.
         */
        const val VERSAO_API = "v1"
    }
}
