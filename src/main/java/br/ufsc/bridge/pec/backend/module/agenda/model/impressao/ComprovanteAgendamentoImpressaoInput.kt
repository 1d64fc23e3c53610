/*
 * Holds the text values for one printed appointment receipt as an immutable data class; every
 * field is a String, and those typed nullable default to null so callers may leave them out.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model.impressao

data class ComprovanteAgendamentoImpressaoInput(
    val nomeCidadao: String,
    val idadeCidadao: String? = null,
    val cpfCnsCidadao: String,
    val dataHorario: String,
    val profissionalAnfitriao: String,
    val localAtendimento: String? = null,
    val nomeProfissionalParticipante: String? = null,
    val cboProfissionalParticipante: String? = null,
    val observacao: String? = null,
    val nomeUnidadeSaude: String,
    val logradouroUnidadeSaude: String? = null,
    val numeroUnidadeSaude: String? = null,
    val bairroUnidadeSaude: String? = null,
    val municipioUnidadeSaude: String,
)
