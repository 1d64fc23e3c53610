/*
 * Holds paging and filter criteria for a query. Every nullable field defaults to null,
 * ocultarFamilias and foraDeArea default to false, and paging falls back to PageParams.DEFAULT.
 */
package br.ufsc.bridge.pec.backend.module.territorio.model

import br.ufsc.bridge.pec.data.model.PageParams
import br.ufsc.bridge.pec.model.enums.TipoEnderecoEnum
import org.springframework.data.domain.Pageable

data class ImoveisQueryInput(
    val pageParams: Pageable = PageParams.DEFAULT,
    val tipoEndereco: TipoEnderecoEnum? = null,
    val bairro: String? = null,
    val logradouro: String? = null,
    val cep: String? = null,
    val cnes: String? = null,
    val ine: String? = null,
    val ocultarFamilias: Boolean = false,
    val microarea: String? = null,
    val foraDeArea: Boolean = false,
    val stAtivo: Boolean? = null,
)
