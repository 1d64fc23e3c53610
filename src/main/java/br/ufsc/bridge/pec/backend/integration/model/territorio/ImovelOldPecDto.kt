package br.ufsc.bridge.pec.backend.integration.model.territorio

import br.ufsc.bridge.pec.backend.module.territorio.model.AnimaisImovelInput
import br.ufsc.bridge.pec.backend.module.territorio.model.CidadaoTerritorioInput

/**
 * A household's registration in the shape its Ficha de Cadastro Domiciliar is written in: the
 * address flattened (street or village), the housing conditions by their ids, and the municipality
 * of the access that writes it (IBGE code).
 */
data class ImovelOldPecDto(
    val imovelId: Long?,
    val municipioIbge: String?,
    val cnes: String,
    val ine: String?,
    val microarea: String?,
    val stForaArea: Boolean,
    val tipoImovelId: Long,
    val tipoEnderecoId: Long,
    val cep: String? = null,
    val ufId: Long? = null,
    val municipioId: Long? = null,
    val bairro: String? = null,
    val tipoLogradouroId: Long? = null,
    val logradouro: String? = null,
    val numero: String? = null,
    val semNumero: Boolean? = null,
    val complemento: String? = null,
    val pontoReferencia: String? = null,
    val dseiId: Long? = null,
    val poloBaseId: Long? = null,
    val aldeiaId: Long? = null,
    val numeroResidenciaIndigena: String? = null,
    val numeroMoradores: Int? = null,
    val tipoAbastecimentoAguaId: Long? = null,
    val tipoAcessoDomicilioId: Long? = null,
    val tipoDestinoLixoId: Long? = null,
    val tipoDomicilioId: Long? = null,
    val tipoEscoamentoSanitarioId: Long? = null,
    val tipoLocalizacaoId: Long? = null,
    val tipoMaterialParedeId: Long? = null,
    val tipoPosseTerraId: Long? = null,
    val tipoSituacaoMoradiaId: Long? = null,
    val tipoTratamentoAguaId: Long? = null,
    val energiaEletrica: Boolean? = null,
    val tipoOrigemEnergiaEletricaId: Long? = null,
    val nomeInstituicaoPermanencia: String? = null,
    val outrosProfissionaisVinculados: Boolean? = null,
    val nomeResponsavelTecnico: String? = null,
    val contatoResponsavelTecnico: String? = null,
    val cnsResponsavelTecnico: String? = null,
    val cargoResponsavelTecnico: String? = null,
    val animais: AnimaisImovelInput? = null,
    val cidadaos: List<CidadaoTerritorioInput> = emptyList(),
)
