/*
 * A certificate that a conduct offers: its CID-10 code, the days of rest and the certificate type.
 */
package br.ufsc.bridge.pec.backend.module.sdc.model

import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.model.TipoAtestadoEnum

data class AtestadoSdcDto(
    val cid10: String,
    val diasRepouso: Int,
    val tipoAtestadoEnum: TipoAtestadoEnum,
)
