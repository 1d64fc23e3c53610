package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model

/**
 * Medição de referência de peso e altura usada no cálculo do ganho de peso gestacional.
 *
 * @property peso Peso medido.
 * @property altura Altura medida.
 */
data class MedicaoReferenciaGanhoPesoGestacional(
    val peso: Double,
    val altura: Double
)
