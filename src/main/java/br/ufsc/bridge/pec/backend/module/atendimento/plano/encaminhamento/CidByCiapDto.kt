package br.ufsc.bridge.pec.backend.module.atendimento.plano.encaminhamento

/**
 * The CID-10 that a CIAP code refers to.
 */
data class CidByCiapDto(
    var hipoteseDiagnosticoCodigoCid10: String? = null,
    var hipoteseDiagnosticoDescricaoCid10: String? = null,
)
