/*
 * Immutable carrier of a notification's clinical data: suspected and confirmed conditions, signs
 * and symptoms, several event dates, age at a reference date and yes/no relations to work and
 * disaster.
 */
package br.ufsc.bridge.pec.backend.module.sinan.model

import br.ufsc.bridge.pec.model.sinan.enums.SimNaoSinanEnum
import java.time.LocalDate

/**
 * Every property is nullable and has no default, so each constructor call must pass all twelve
 * values, using null where data is absent.
 */
data class DadosClinicosSinanDto(
        val agravosSuspeitos: List<AgravoSinanDto>?,
        val agravosConfirmados: List<AgravoSinanDto>?,
        val sinaisSintomas: List<SinalSintomaSinanDto>?,
        val outroSinalSintoma: String?,
        val dataInicioSintomas: LocalDate?,
        val dataDiagnostico: LocalDate?,
        val dataAtendimento: LocalDate?,
        val dataAcidente: LocalDate?,
        val dataOcorrencia: LocalDate?,
        val idadeDataReferencia: String?,
        val relacionadoTrabalho: SimNaoSinanEnum?,
        val relacionadoDesastre: SimNaoSinanEnum?
)
