/*
 * Holds optional CIAP, CID-10 and CID-11 codes with their names; each field defaults to null, so
 * any may be absent.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico

data class DadosClinicosEvolucaoAvaliacaoCiapCidDto(

    val ciapCodigo: String? = null,
    val ciapDescricao: String? = null,
    val cid10Codigo: String? = null,
    val cid10Nome: String? = null,
    val cid11Codigo: String? = null,
    val cid11Nome: String? = null

)
