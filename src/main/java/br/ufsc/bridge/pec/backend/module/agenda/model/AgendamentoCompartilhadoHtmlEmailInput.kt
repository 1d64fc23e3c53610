/*
 * Holds the text values and images for an HTML email about a shared appointment: the participant
 * and main professionals, original and rescheduled dates and times, video call links, who acted
 * and when, and a status. Nullable fields with defaults cover cases that do not apply, while three
 * optional icons are supplied per instance and four are fixed.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model

import br.ufsc.bridge.pec.backend.mail.model.EmailImage

/**
 * Fields such as linkVideochamada, novoLinkVideochamada, dataAcao and the actor fields are
 * nullable but have no default, so every caller must pass them explicitly, even when passing null.
 */
data class AgendamentoCompartilhadoHtmlEmailInput(
    val nomeProfParticipante: String,
    val cboProfParticipante: String?,
    val equipeProfParticipante: String?,
    val nomeProfPrincipal: String,
    val cboProfPrincipal: String?,
    val equipeProfPrincipal: String?,
    val horarioInicial: String,
    val horarioFinal: String,
    val novaData: String? = null,
    val novoHorarioInicial: String? = null,
    val novoHorarioFinal: String? = null,
    val novoDiaDaSemana: String? = null,
    val nomeUnidadeSaude: String,
    val nomeCidadao: String? = null,
    val linkVideochamada: String?,
    val novoLinkVideochamada: String?,
    val data: String? = null,
    val diaDaSemana: String? = null,
    val dataAcao: String?,
    val horarioAcao: String?,
    val nomeProfissionalAtor: String?,
    val cboProfissionalAtor: String?,
    val status: AgendamentoEmailStatusEnum,

    /**
     * Se o destinatário é o profissional anfitrião do agendamento
     */
    val isDestinatarioProfissionalAnfitriao: Boolean = false,

    val dangerIcon: EmailImage? = null,
    val warningIcon: EmailImage? = null,
    val videoIcon: EmailImage? = null,
) {
    /**
     * These four icons are declared in the body, so equals, hashCode, copy and toString ignore
     * them, and every instance holds the same images.
     */
    val infoIcon = EmailImage.INFO_ICON
    val calendarIcon = EmailImage.CALENDAR_ICON
    val hospitalIcon = EmailImage.HOSPITAL_ICON
    val userIcon = EmailImage.USER_ICON
}
