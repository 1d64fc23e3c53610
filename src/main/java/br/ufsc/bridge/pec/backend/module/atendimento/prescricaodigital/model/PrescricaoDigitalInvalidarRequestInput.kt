package br.ufsc.bridge.pec.backend.module.atendimento.prescricaodigital.model

import br.gov.bradebex.esus.enums.TipoReceita

/**
 * The digital prescription to cancel; an SNCR one gives its reserved number back (by uuidTentativaGeracao).
 */
data class PrescricaoDigitalInvalidarRequestInput(
    val codigoPrescricaoDigital: String,
    val tipoReceita: TipoReceita = TipoReceita.COMUM,
    val uuidTentativaGeracao: String? = null,
)
