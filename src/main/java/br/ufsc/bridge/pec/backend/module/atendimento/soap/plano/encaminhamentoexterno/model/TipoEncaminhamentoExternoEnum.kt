/*
 * Lists the conduct codes that count as external referrals, each with its label. getEnumById maps
 * a stored code back to its constant by a linear search over the values.
 * EncaminhamentosExternosQuery filters conducts by these codes, so the codes must equal the stored
 * conduct ids.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.encaminhamentoexterno.model

/**
 * The referrals out of the unit that an attendance records as its conduct, by the conduct's code.
 */
enum class TipoEncaminhamentoExternoEnum(val codigo: Long, val descricao: String) {
    CAPS(5L, "Encaminhamento para CAPS"),
    INTERNACAO_HOSPITALAR(6L, "Encaminhamento para internação hospitalar"),
    URGENCIA(7L, "Encaminhamento para urgência"),
    SERVICO_ATENCAO_DOMICILIAR(8L, "Encaminhamento para serviço de atenção domiciliar"),
    INTERSETORIAL(10L, "Encaminhamento intersetorial");

    companion object {
        /** Null for a null code and for a conduct that is no external referral. */
        @JvmStatic
        fun getEnumById(id: Long?): TipoEncaminhamentoExternoEnum? = values().firstOrNull { it.codigo == id }
    }
}
