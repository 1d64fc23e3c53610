package br.ufsc.bridge.pec.backend.integration.model

import java.util.Date

/**
 * The citizen as printed on a request: identification, birth, sex, mother and address.
 */
data class CidadaoReportDto(
    var nome: String? = null,
    var nomeSocial: String? = null,
    var cpf: String? = null,
    var cns: String? = null,
    var dataNascimento: Date? = null,
    var sexo: String? = null,
    var nomeMae: String? = null,
    var telefone: String? = null,
    var endereco: String? = null,
    var municipio: String? = null,
    var uf: String? = null,
)
