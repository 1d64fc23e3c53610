/*
 * Holds one obstetric history section as immutable text, with every count and date already
 * rendered as a String.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model

/**
 * No field is parsed or validated here, so empty or non-numeric values pass through unchanged.
 */
data class AntecedentesObstetricosImpressaoPreNatalDto(
    val tituloSecao: String,
    val dataUltimaAtualizacaoGestacional: String,
    val gestacoesPrevias: String,
    val abortos: String,
    val desfechoUltimaGestacao: String,
    val partosRealizados: String,
    val partosVaginais: String,
    val cesareas: String,
    val partosDomiciliares: String,
    val nascidosVivos: String,
    val nascidosMortos: String,
    val recemNascidosAbaixo2500g: String,
    val recemNascidosAcima4500g: String,
    val nascidosVivosVivem: String,
    val nascidosVivosMortosPrimeiraSemana: String,
    val nascidosVivosMortosDepoisPrimeiraSemana: String
)
