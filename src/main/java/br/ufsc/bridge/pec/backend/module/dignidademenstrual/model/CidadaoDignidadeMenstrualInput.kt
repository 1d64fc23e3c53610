package br.ufsc.bridge.pec.backend.module.dignidademenstrual.model

import java.time.LocalDate

// Dados do cidadão para o programa de dignidade menstrual
data class CidadaoDignidadeMenstrualInput(
    val cns: String?,
    val dataNascimento: LocalDate?,
    val nome: String?,
    val nomeMae: String?
)
