package br.ufsc.bridge.pec.backend.module.agenda.model.impressao

import java.util.Date

/**
 * Data printed on the receipt of one agendamento: the citizen, the host professional, the health
 * unit and, for a shared agendamento, the participant professional (null when there is none).
 */
data class ComprovanteAgendamentoImpressaoDto(
    val nomeCidadao: String? = null,
    val nomeSocial: String? = null,
    val cpf: String? = null,
    val cns: String? = null,
    val dataNascimento: Date? = null,
    val horarioInicial: Date? = null,
    val observacao: String? = null,
    val localAtendimento: String? = null,
    val nomeProfissionalAnfitriao: String? = null,
    val cboProfissionalAnfitriao: String? = null,
    val unidadeSaudeId: Long? = null,
    val nomeUnidadeSaude: String? = null,
    val logradouroUnidadeSaude: String? = null,
    val numeroUnidadeSaude: String? = null,
    val bairroUnidadeSaude: String? = null,
    val nomeProfissionalParticipante: String? = null,
    val cboProfissionalParticipante: String? = null,
)
