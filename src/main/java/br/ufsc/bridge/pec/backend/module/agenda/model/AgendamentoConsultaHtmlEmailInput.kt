package br.ufsc.bridge.pec.backend.module.agenda.model

import br.ufsc.bridge.pec.backend.mail.model.EmailImage

/**
 * What the e-mail about a consultation shows, already formatted: when and where, with whom, who booked it and when;
 * after an edit the previous time in data/horario and the new one in the novo fields.
 */
data class AgendamentoConsultaHtmlEmailInput(
    val nomeCidadao: String?,
    val data: String,
    val diaDaSemana: String,
    val horarioInicial: String,
    val horarioFinal: String? = null,
    val nomeUnidadeSaude: String?,
    val logradouro: String?,
    val numero: String?,
    val bairro: String?,
    val municipio: String?,
    val nomeProfAnfitriao: String?,
    val cboProfAnfitriao: String?,
    val equipeProfAnfitriao: String?,
    val nomeProfParticipante: String? = null,
    val cboProfParticipante: String? = null,
    val equipeProfParticipante: String? = null,
    val status: AgendamentoEmailStatusEnum,
    val dia: String,
    val hora: String,
    val nomeProfCriador: String?,
    val cboProfCriador: String?,
    val isDestinatarioProfissionalAnfitriao: Boolean = false,
    val image: EmailImage? = null,
    val novaData: String? = null,
    val novoDiaDaSemana: String? = null,
    val novoHorarioInicial: String? = null,
    val novoHorarioFinal: String? = null,
)
