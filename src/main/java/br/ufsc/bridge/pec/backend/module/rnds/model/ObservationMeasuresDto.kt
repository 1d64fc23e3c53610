/*
 * Holds one set of clinical measurements in a mutable data class. Every property defaults to null,
 * so any subset can be filled. Most measures are Strings, the last menstrual date is a Date and
 * breastfeeding is an enum.
 */
package br.ufsc.bridge.pec.backend.module.rnds.model

import br.gov.bradebex.esus.atendimento.puericultura.TipoAleitamentoMaterno
import java.util.Date

/**
 * Measures such as peso and altura are Strings, so parsing them is left to callers.
 */
data class ObservationMeasuresDto(
    var atendProfId: Long? = null,
    var numeroAbortos: String? = null,
    var quantidadeGestacoes: String? = null,
    var idadeGestacional: String? = null,
    var igExames: List<ExameIGDto>? = null,
    var altura: String? = null,
    var peso: String? = null,
    var pressao: String? = null,
    var circunferenciaAbdominal: String? = null,
    var perimetroCefalico: String? = null,
    var dum: Date? = null,
    var tipoAleitamento: TipoAleitamentoMaterno? = null
)
