/*
 * Holds one CID-10 code with its SINAN code, situation, reference-date type and symptoms flag, and
 * all of these are non-null.
 */
package br.ufsc.bridge.pec.backend.module.sinan.model

import br.ufsc.bridge.pec.model.sinan.enums.SituacaoAgravoSinanEnum

data class Cid10NotificavelSinanDto(
    val codigo: String,
    val codigoSinan: String,
    val situacao: SituacaoAgravoSinanEnum,
    val tipoDataReferencia: TipoDataReferenciaSinanEnum,
    val habilitaSinaisSintomas: Boolean
)
