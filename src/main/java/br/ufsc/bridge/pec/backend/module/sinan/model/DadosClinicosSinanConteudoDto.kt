/*
 * Holds the clinical section of a SINAN notification as content, with agravos stored as strings;
 * relacionadoDesastre is the only answer here that cannot be null.
 */
package br.ufsc.bridge.pec.backend.module.sinan.model

import br.ufsc.bridge.pec.model.sinan.enums.SimNaoSinanEnum
import java.time.LocalDate

data class DadosClinicosSinanConteudoDto(
    val agravosSuspeitos: List<String>,
    val agravosConfirmados: List<String>,
    val sinaisSintomas: List<String>,
    val outroSinalSintoma: String?,
    val dataInicioSintomas: LocalDate?,
    val dataDiagnostico: LocalDate?,
    val relacionadoTrabalho: SimNaoSinanEnum?,
    val relacionadoDesastre: SimNaoSinanEnum,
)
