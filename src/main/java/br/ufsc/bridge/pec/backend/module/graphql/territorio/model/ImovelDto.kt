package br.ufsc.bridge.pec.backend.module.graphql.territorio.model

import java.time.Instant
import java.time.LocalDate

/**
 * A household (imóvel) of the territory as its last ficha left it. Names follow the territorial
 * view: tipoCdsImovelId is the kind of property (DOMICILIO when the ficha gives none), the
 * tipo*Nome/dsei/poloBase/aldeia/ufAldeia/municipioAldeia texts come from the joined tables.
 */
data class ImovelDto(
    val id: Long,
    val uuidDomicilio: String? = null,
    val uuidUltimaFicha: String? = null,
    val cnes: String? = null,
    val ine: String? = null,
    val microarea: String? = null,
    val tipoCdsImovelId: Long? = null,
    val tipoEnderecoId: Long? = null,
    val tipoEndereco: String? = null,
    val tipoDomicilioId: Long? = null,
    val tipoLogradouroId: Long? = null,
    val tipoLogradouroNome: String? = null,
    val ufId: Long? = null,
    val municipioId: Long? = null,
    val cep: String? = null,
    val bairro: String? = null,
    val logradouro: String? = null,
    val numero: String? = null,
    val semNumero: Boolean? = null,
    val complemento: String? = null,
    val pontoReferencia: String? = null,
    val dsei: String? = null,
    val poloBase: String? = null,
    val aldeia: String? = null,
    val ufAldeia: String? = null,
    val municipioAldeia: String? = null,
    val numeroResidenciaIndigena: String? = null,
    val numeroMoradores: Int? = null,
    val nomeInstituicaoPermanencia: String? = null,
    val possuiOutrosProfsVinculados: Boolean? = null,
    val nomeResponsavelTecnico: String? = null,
    val contatoResponsavelTecnico: String? = null,
    val cnsResponsavelTecnico: String? = null,
    val cargoResponsavelTecnico: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val statusForaArea: Boolean? = null,
    val statusRecusa: Boolean = false,
    val possuiInconsistencia: Boolean? = null,
    val stAtivo: Boolean = true,
    val dataUltimaAtualizacao: Instant? = null,
    val dataUltimaVisita: LocalDate? = null,
)
