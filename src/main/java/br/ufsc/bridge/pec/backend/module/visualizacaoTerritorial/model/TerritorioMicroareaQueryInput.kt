package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model

import br.ufsc.bridge.pec.backend.module.territorio.model.AnimaisImovelInput
import br.ufsc.bridge.pec.backend.module.territorio.model.CondicoesMoradiaInput
import br.ufsc.bridge.pec.data.model.PageParams
import br.ufsc.bridge.pec.model.enums.TipoEnderecoEnum
import br.ufsc.bridge.pec.model.enums.TipoImovelDbEnum
import org.springframework.data.domain.Pageable

/**
 * The filters of the territorial view of a micro-area: the team, the address (street or village),
 * the situation of the households' registrations and visits, their housing conditions and
 * animals, and the citizens who live in them. Each left null is not applied.
 */
data class TerritorioMicroareaQueryInput(
    val cnes: String? = null,
    val ine: String? = null,
    val microarea: String? = null,
    val tipoEndereco: TipoEnderecoEnum,
    val bairro: String? = null,
    val logradouro: String? = null,
    val useFilterLikeDiacritics: Boolean = false,
    val cep: String? = null,
    val tipoLogradouroId: Long? = null,
    val tipoImovel: TipoImovelDbEnum? = null,
    val ufId: Long? = null,
    val municipioId: Long? = null,
    val numero: String? = null,
    val semNumero: Boolean? = null,
    val complemento: String? = null,
    val semComplemento: Boolean? = null,
    val dseiId: Long? = null,
    val poloBaseId: Long? = null,
    val aldeiaId: Long? = null,
    val municipioAldeiaId: Long? = null,
    val ufAldeiaId: Long? = null,
    val numeroResidenciaIndigena: String? = null,
    val isCadastroAtualizadoMenosDeUmAno: Boolean? = null,
    val isCadastroCompleto: Boolean? = null,
    val isCadastroRecusado: Boolean? = null,
    val isImovelVisitadoMenosDeUmMes: Boolean? = null,
    val possuiInconsistencia: Boolean? = null,
    val stAtivo: Boolean? = null,
    val animaisImovel: AnimaisImovelInput? = null,
    val condicoesMoradia: CondicoesMoradiaInput? = null,
    val cidadaoInput: TerritorioCidadaoInput? = null,
    val pageParams: Pageable = PageParams.DEFAULT,
)
