/*
 * Turns an employee lookup response into exactly one provisioning decision by checking its flags
 * in a fixed priority order.
 */
package br.ufsc.bridge.pec.backend.module.stt.model

enum class SttProvisionamentoDecisao {
    SUB_EM_CONFLITO,
    NAO_CADASTRADO,
    PROVISIONAR,
    JA_PROVISIONADO;

    companion object {
        /**
         * First match wins: a conflict outranks everything else, so an existing employee with a
         * conflict still gets SUB_EM_CONFLITO, and an existing employee without a link gets
         * PROVISIONAR.
         */
        fun decidir(resposta: SttConsultaFuncionarioResponse): SttProvisionamentoDecisao = when {
            resposta.subEmConflito -> SUB_EM_CONFLITO
            !resposta.funcionarioExiste -> NAO_CADASTRADO
            !resposta.vinculoExiste -> PROVISIONAR
            else -> JA_PROVISIONADO
        }
    }
}
