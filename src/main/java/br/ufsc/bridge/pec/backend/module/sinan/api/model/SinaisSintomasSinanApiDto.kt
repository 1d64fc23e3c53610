/*
 * Signs-and-symptoms payload for the SINAN API, built from clinical content; every field is
 * optional except agravosDesastre.
 */
package br.ufsc.bridge.pec.backend.module.sinan.api.model

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosClinicosSinanConteudoDto
import java.time.LocalDate

data class SinaisSintomasSinanApiDto(
    val agravos: List<String>? = null,
    val agravosConfirmados: List<String>? = null,
    val sintomas: List<String>? = null,
    val outros: String? = null,
    val dataInicio: LocalDate? = null,
    val dataDiagnostico: LocalDate? = null,
    val agravosTrabalho: Int? = null,
    val agravosDesastre: Int
) {
    companion object {
        /**
         * Copies the clinical fields one to one under new names. A null relacionadoTrabalho yields
         * a null agravosTrabalho, while relacionadoDesastre is read without a safe call, so
         * agravosDesastre always gets a code.
         */
        fun of(clinicos: DadosClinicosSinanConteudoDto): SinaisSintomasSinanApiDto =
            SinaisSintomasSinanApiDto(
                agravos = clinicos.agravosSuspeitos,
                agravosConfirmados = clinicos.agravosConfirmados,
                sintomas = clinicos.sinaisSintomas,
                outros = clinicos.outroSinalSintoma,
                dataInicio = clinicos.dataInicioSintomas,
                dataDiagnostico = clinicos.dataDiagnostico,
                agravosTrabalho = clinicos.relacionadoTrabalho?.codigo,
                agravosDesastre = clinicos.relacionadoDesastre.codigo
            )
    }
}
