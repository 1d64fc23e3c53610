package br.ufsc.bridge.pec.backend.module.agenda.model

import java.util.Date

/**
 * What the e-mails about a booking read of it: its times, the citizen, the unit and its address, the host's and
 * (in a shared consultation) the guest's professional, CBO and team, and the video call.
 */
data class AgendamentoEmailDto(
    val horarioInicial: Date,
    val horarioFinal: Date? = null,
    val unidadeSaudeId: Long,
    val nomeCidadao: String? = null,
    val nomeSocialCidadao: String? = null,
    val nomeUnidadeSaude: String = "",
    val logradouroUnidadeSaude: String? = null,
    val numeroUnidadeSaude: String? = null,
    val bairroUnidadeSaude: String? = null,
    val nomeProfAnfitriao: String? = null,
    val cboProfAnfitriao: String? = null,
    val ineEquipeProfAnfitriao: String? = null,
    val nomeEquipeProfAnfitriao: String? = null,
    val nomeProfParticipante: String? = null,
    val cboProfParticipante: String? = null,
    val ineEquipeProfParticipante: String? = null,
    val nomeEquipeProfParticipante: String? = null,
    val videochamadaUuid: String? = null,
)
