/*
 * Stores one ExameRealizadoPreNatalConsolidadoStatusEnum status for each prenatal syphilis, HIV
 * and hepatitis exam, split by trimester.
 */
package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.model

/**
 * Omitted first-trimester exams default to NAO. Omitted third-trimester syphilis and HIV default
 * to NAO_SE_APLICA. Hepatitis B and C have no third-trimester field.
 */
data class ExamesRealizadosPreNatalConsolidadoDto(
    val sifilisPrimeiroTrimestre: ExameRealizadoPreNatalConsolidadoStatusEnum = ExameRealizadoPreNatalConsolidadoStatusEnum.NAO,
    val sifilisTerceiroTrimestre: ExameRealizadoPreNatalConsolidadoStatusEnum = ExameRealizadoPreNatalConsolidadoStatusEnum.NAO_SE_APLICA,
    val hivPrimeiroTrimestre: ExameRealizadoPreNatalConsolidadoStatusEnum = ExameRealizadoPreNatalConsolidadoStatusEnum.NAO,
    val hivTerceiroTrimestre: ExameRealizadoPreNatalConsolidadoStatusEnum = ExameRealizadoPreNatalConsolidadoStatusEnum.NAO_SE_APLICA,
    val hepatiteBPrimeiroTrimestre: ExameRealizadoPreNatalConsolidadoStatusEnum = ExameRealizadoPreNatalConsolidadoStatusEnum.NAO,
    val hepatiteCPrimeiroTrimestre: ExameRealizadoPreNatalConsolidadoStatusEnum = ExameRealizadoPreNatalConsolidadoStatusEnum.NAO
)
