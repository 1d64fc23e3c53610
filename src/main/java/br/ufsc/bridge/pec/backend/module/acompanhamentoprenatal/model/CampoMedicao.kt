package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model

import java.util.Date

/**
 * Classe genérica formada por um valor, data da medição e a ordem das medições
 */
data class CampoMedicao<T>(
    val valor: T,
    val data: Date?,
    val ordem: Int
)
