package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico

/**
 * The obstetric antecedents as recorded, each item's text as is.
 */
data class AntecedenteInformacoesObstetricasDto(
    var gestaPrevias: String? = null,
    var abortos: String? = null,
    var desfechoUltimaGestacao: String? = null,
    var partos: String? = null,
    var partosVaginais: String? = null,
    var partosCesareas: String? = null,
    var partosDomiciliares: String? = null,
    var nascidosVivos: String? = null,
    var natimortos: String? = null,
    var recemNascidoAbaixo: String? = null,
    var recemNascidoAcima: String? = null,
    var filhosVivos: String? = null,
    var obitoAntesPrimeiraSemana: String? = null,
    var obitoAposPrimeiraSemana: String? = null
)
