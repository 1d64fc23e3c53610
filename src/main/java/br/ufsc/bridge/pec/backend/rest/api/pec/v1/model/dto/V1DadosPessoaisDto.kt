/*
 * Carries one record of personal and address data as a plain value object with no behaviour of its
 * own; nested DTOs hold the etnia, ocupacao, municipio and tipoLogradouro values.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.v1.model.dto

import java.util.Date

/**
 * Only id is required and immutable; every other property is a nullable var defaulting to null, so
 * callers can build an instance with just id and fill fields later. The generated equals and
 * hashCode read all these vars, so changing one on an instance held in a hash-based collection
 * changes its hash.
 */
data class V1DadosPessoaisDto(
    val id: Long,
    var nomeCompleto: String? = null,
    var nomeSocial: String? = null,
    var cpf: String? = null,
    var cns: String? = null,
    var dataNascimento: Date? = null,
    var sexo: String? = null,
    var racaCor: String? = null,
    var etnia: V1EtniaDto? = null,
    var nomeMae: String? = null,
    var nacionalidade: String? = null,
    var dataNaturalizacao: Date? = null,
    var dataEntradaBrasil: Date? = null,
    var estadoCivil: String? = null,
    var tipoSanguineo: String? = null,
    var ocupacao: V1CboDto? = null,
    var escolaridade: String? = null,
    var orientacaoSexual: String? = null,
    var identidadeGenero: String? = null,
    var cep: String? = null,
    var municipio: V1LocalidadeDto? = null,
    var bairro: String? = null,
    var tipoLogradouro: V1TipoLogradouroDto? = null,
    var logradouro: String? = null,
    var numero: String? = null,
    var complemento: String? = null,
    var pontoReferencia: String? = null,
    var area: String? = null,
    var microArea: String? = null,
    var telefoneResidencial: String? = null,
    var telefoneCelular: String? = null,
    var telefoneContato: String? = null,
    var dataAtualizacao: Date? = null,
    var prontuarioId: Long? = null
)
