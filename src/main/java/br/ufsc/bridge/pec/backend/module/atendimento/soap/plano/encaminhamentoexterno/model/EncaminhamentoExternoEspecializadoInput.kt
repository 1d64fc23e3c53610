package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.encaminhamentoexterno.model

import br.gov.bradebex.esus.enums.ClassificacaoRiscoEncaminhamentoDbEnum

/**
 * A referral to a specialty (SISREG) written in the attendance's plan.
 */
data class EncaminhamentoExternoEspecializadoInput(
    val id: Long? = null,
    val classificacaoRiscoEncaminhamento: ClassificacaoRiscoEncaminhamentoDbEnum,
    val especialidadeSisreg: Long,
    val hipoteseDiagnosticoCiap: Long? = null,
    val hipoteseDiagnosticoCid10: Long,
    val motivoEncaminhamento: String? = null,
    val complemento: String? = null,
    val observacoes: String? = null,
)
