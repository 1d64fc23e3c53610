/*
 * Input for issuing a digital prescription; every field is required except uuidTentativaGeracao,
 * which defaults to null.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.model

import br.gov.bradebex.esus.enums.TipoReceita

data class EmitirPrescricaoDigitalInput(
    val atendimentoId: Long,
    val cidadaoId: Long,
    val codigoDocumento: String,
    val emailCidadao: String,
    val tipoReceita: TipoReceita,
    val uuidTentativaGeracao: String? = null,
)
