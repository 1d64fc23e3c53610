package br.ufsc.bridge.pec.backend.module.atendimento.report

import java.util.Date

/**
 * The citizen as the attendance prints show him: identification, birth (or, for an indigenous citizen living in a
 * village, the village of birth), phones and blood type.
 */
data class CidadaoImpressaoDto(
    var id: Long? = null,
    var nome: String? = null,
    var nomeSocial: String? = null,
    var cpf: String? = null,
    var cns: String? = null,
    var dataNascimento: Date? = null,
    var sexo: String? = null,
    var nomeMae: String? = null,
    var telefoneResidencial: String? = null,
    var celular: String? = null,
    var telefoneContato: String? = null,
    var tipoSanguineo: String? = null,
    var municipioNascimento: String? = null,
    var cidadaoAldeadoId: Long? = null,
    var nomeAldeiaNascimento: String? = null,
    var nomeMunicipioNascimentoIndigena: String? = null,
    var ufSiglaNascimentoIndigena: String? = null,
    var nascimentoIndigena: String? = null,
)
