/*
 * Mutable holder for citizen, establishment and professional data, plus a list of vaccination
 * records. Every field is nullable and defaults to null, so an instance can be built empty and
 * filled in step by step.
 */
package br.ufsc.bridge.pec.backend.module.rnds.model

import br.ufsc.bridge.pec.model.enums.CondicaoMaternalDbEnum
import br.ufsc.bridge.pec.model.enums.Sexo

data class VacinacaoRndsDto(
    var identificadorSolicitante: String? = null,
    var cpfCidadao: String? = null,
    var cnsCidadao: String? = null,
    var sexoCidadao: Sexo? = null,
    var condicaoMaternal: CondicaoMaternalDbEnum? = null,
    var isComunicanteHanseniase: Boolean? = null,
    var codigoVacinacao: Long? = null,
    var cnesEstabelecimento: String? = null,
    var cnsProfissionalSaude: String? = null,
    var registroVacinacao: List<RegistroVacinacaoRndsDto>? = null
)
