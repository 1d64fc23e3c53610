package br.ufsc.bridge.pec.backend.module.territorio.model

import br.ufsc.bridge.pec.model.enums.TipoEnderecoEnum
import br.ufsc.bridge.pec.model.enums.TipoImovelDbEnum

/**
 * A household's registration (its Ficha de Cadastro Domiciliar), new when id is null. cidadaos are
 * the members of its families whose situation changes: who moved out, who died.
 */
data class ImovelInput(
    val id: Long? = null,
    val cnes: String,
    val ine: String? = null,
    val microarea: String? = null,
    val stForaArea: Boolean = false,
    val tipoImovel: TipoImovelDbEnum,
    val tipoEndereco: TipoEnderecoEnum,
    val endereco: EnderecoTerritorioInput? = null,
    val enderecoIndigena: EnderecoIndigenaTerritorioInput? = null,
    val numeroMoradores: Int? = null,
    val condicoesMoradia: CondicoesMoradiaInput? = null,
    val animais: AnimaisImovelInput? = null,
    val instituicaoPermanencia: InstituicaoPermanenciaInput? = null,
    val cidadaos: List<CidadaoTerritorioInput> = emptyList(),
)
