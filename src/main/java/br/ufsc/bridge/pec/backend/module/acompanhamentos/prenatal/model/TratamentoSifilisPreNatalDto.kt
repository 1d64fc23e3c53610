/*
 * Holds a prenatal syphilis treatment record: first diagnosis date, penicillin allergy flag and
 * administrations.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentos.prenatal.model

import java.time.LocalDate

data class TratamentoSifilisPreNatalDto(
    val dataPrimeiroDiagnostico: LocalDate,
    val possuiAlergiaPenicilina: Boolean = false,
    val administracoesPenicilina: List<AdministracaoPenicilinaPreNatalDto> = emptyList(),
)
