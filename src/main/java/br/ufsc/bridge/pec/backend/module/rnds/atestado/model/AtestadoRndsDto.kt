/*
 * Input for one atestado conversion; uuid is a var and must be non-null by conversion time, since
 * the converter dereferences it.
 */
package br.ufsc.bridge.pec.backend.module.rnds.atestado.model

import java.time.OffsetDateTime

data class AtestadoRndsDto(

    var uuid: Int? = null,
    val atestadoId: Long,
    val identificacaoCidadao: String,
    val codigoCid10: String? = null,
    val dataInicioAfastamento: OffsetDateTime? = null,
    val nuDiasAfastamento: Int? = null,
)
