/*
 * Carries a patient's obstetric history as optional counts, plus the outcome of the last
 * pregnancy.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.model

import br.gov.bradebex.esus.enums.DesfechoUltimaGestacaoDbEnum

/**
 * All fourteen fields default to null, so an omitted count stays distinct from an entered zero.
 */
data class InformacoesObstetricasInput(
    val gestaPrevias: Int? = null,
    val abortos: Int? = null,
    val desfechoUltimaGestacao: DesfechoUltimaGestacaoDbEnum? = null,
    val partos: Int? = null,
    val partosVaginais: Int? = null,
    val partosCesareas: Int? = null,
    val partosDomiciliares: Int? = null,
    val nascidosVivos: Int? = null,
    val natimortos: Int? = null,
    val recemNascidoAbaixo: Int? = null,
    val recemNascidoAcima: Int? = null,
    val filhosVivos: Int? = null,
    val obitoAntesPrimeiraSemana: Int? = null,
    val obitoAposPrimeiraSemana: Int? = null,
)
