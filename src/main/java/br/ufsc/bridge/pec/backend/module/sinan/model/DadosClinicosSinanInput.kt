/*
 * Holds the clinical section of a SINAN notification as received input, with agravos given as Long
 * values and every date and answer allowed to be null.
 */
package br.ufsc.bridge.pec.backend.module.sinan.model

import br.ufsc.bridge.pec.model.sinan.enums.SimNaoSinanEnum
import java.time.LocalDate

data class DadosClinicosSinanInput(
    val agravosSuspeitos: List<Long>,
    val agravosConfirmados: List<Long>,
    val sinaisSintomas: List<String>,
    val outroSinalSintoma: String?,
    val dataInicioSintomas: LocalDate?,
    val dataDiagnostico: LocalDate?,
    val relacionadoTrabalho: SimNaoSinanEnum?,
    val relacionadoDesastre: SimNaoSinanEnum?,
)
