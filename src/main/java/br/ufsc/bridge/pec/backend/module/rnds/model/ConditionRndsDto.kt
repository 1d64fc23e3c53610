/*
 * One citizen condition: its optional CID-10 or CIAP code, resolution state and origin.
 */
package br.ufsc.bridge.pec.backend.module.rnds.model

import br.ufsc.bridge.pec.model.enums.SituacaoProblemaEnum

/**
 * Only uuid and ciap are var, so those two can be reassigned after construction.
 */
data class ConditionRndsDto(
    var uuid: Int? = null,
    val estadoResolucaoProblema: SituacaoProblemaEnum? = null,
    val cid10: String? = null,
    var ciap: String? = null,
    val identificacaoCidadao: String,
    val observacaoProblema: String? = null,
    val origem: ConditionOrigemRndsEnum? = null,
    val isProfileCid10: Boolean = false,
)
