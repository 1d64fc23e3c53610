/*
 * Builds the text pieces of attendance audit details: a name for each professional attendance
 * type, a one-line summary of an attendance, and optional lines for a print and a scheduling. The
 * print line reuses the type name. Both optional pieces end with the platform line separator or
 * are empty, so a caller can join them by plain concatenation. JvmStatic makes every member a
 * static method for Java callers.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.auditor

import br.gov.bradebex.esus.enums.StatusAtendimentoDbEnum
import br.gov.bradebex.esus.model.res.Atendimento
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum

import java.text.SimpleDateFormat

/**
 * Texts that the attendance audits share: how an attendance, its professional type, its print and
 * a created scheduling are described in an audit event's details.
 */
object AuditoriaAtendimentoUtils {

    /**
     * A null type, or any type not listed below, is described as an individual attendance.
     */
    @JvmStatic
    fun getDescricaoTipoAtendimentoAuditoria(tipo: TipoAtendimentoProfissionalEnum?): String =
        when (tipo) {
            TipoAtendimentoProfissionalEnum.ESCUTA_INICIAL -> "escuta inicial"
            TipoAtendimentoProfissionalEnum.OBSERVACAO -> "atendimento em observação"
            TipoAtendimentoProfissionalEnum.PRE_NATAL -> "atendimento de pré-natal"
            TipoAtendimentoProfissionalEnum.PUERPERIO -> "atendimento de puerpério"
            TipoAtendimentoProfissionalEnum.PUERICULTURA -> "atendimento de puericultura"
            TipoAtendimentoProfissionalEnum.ATENDIMENTO_ODONTOLOGICO -> "atendimento odontológico"
            TipoAtendimentoProfissionalEnum.ATENDIMENTO_DOMICILIAR -> "atendimento domiciliar"
            TipoAtendimentoProfissionalEnum.AVALIACAO_ELEGIBILIDADE -> "avaliação de elegibilidade"
            TipoAtendimentoProfissionalEnum.VACINACAO -> "atendimento de vacinação"
            TipoAtendimentoProfissionalEnum.ATENDIMENTO_PROCEDIMENTOS -> "atendimento de procedimentos"
            else -> "atendimento individual"
        }

    @JvmStatic
    fun getDescricaoAlteracaoAtendimento(atendimento: Atendimento): String {
        // A new formatter is made on each call, since SimpleDateFormat holds mutable state and
        // can't be shared between threads; it formats in the JVM's default time zone.
        val formato = SimpleDateFormat("dd/MM/yyyy HH:mm")
        // An unknown status id gives null, which is then shown as a dash, just like a missing
        // status.
        val status = atendimento.statusAtendimento?.id?.let {
            StatusAtendimentoDbEnum.getStatusAtendimentoEnumById(it)?.descricao
        }
        // Every missing part prints a dash; an attendance with id 5 and nothing else set gives
        // "Atendimento de ID '5', Status: -, Equipe: -, Profissional: -, Tipos de serviço: -, Data
        // Início: -". An empty list of service types also prints a dash, and several names are
        // joined with ", ".
        return StringBuilder()
            .append("Atendimento de ID '").append(atendimento.id).append("'")
            .append(", Status: ").append(status ?: "-")
            .append(", Equipe: ").append(atendimento.equipe?.nome ?: "-")
            .append(", Profissional: ").append(atendimento.responsavel?.id ?: "-")
            .append(", Tipos de serviço: ")
            .append(atendimento.tiposServico?.takeIf { it.isNotEmpty() }?.joinToString { it.nome } ?: "-")
            .append(", Data Início: ")
            .append(atendimento.dataHorarioInicio?.let { formato.format(it) } ?: "-")
            .toString()
    }

    /**
     * Only a true flag produces text: id 7 with PRE_NATAL gives "Impressão do atendimento de
     * pré-natal de ID '7'" followed by a line separator, while null or false gives an empty
     * string.
     */
    @JvmStatic
    fun getDescricaoImpressaoAtendimento(
        atendimentoProfissionalId: Long,
        tipo: TipoAtendimentoProfissionalEnum,
        imprimirAtendimento: Boolean?,
    ): String =
        if (imprimirAtendimento == true) {
            "Impressão do ${getDescricaoTipoAtendimentoAuditoria(tipo)} de ID '$atendimentoProfissionalId'" +
                System.lineSeparator()
        } else {
            ""
        }

    @JvmStatic
    fun getDescricaoAgendamento(agendamentoId: Long?): String =
        agendamentoId?.let { "Agendamento de consulta de ID '$it'" + System.lineSeparator() } ?: ""
}
