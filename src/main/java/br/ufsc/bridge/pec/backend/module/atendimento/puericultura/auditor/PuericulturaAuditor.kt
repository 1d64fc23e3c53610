/*
 * Builds a text description, for auditing, of the puericultura part of an attendance's objective
 * input. auditPuericultura yields empty text when that part is absent; otherwise descricao loads
 * the attendance start date, the citizen's birth date and the record id. It then reads the stored
 * risk factors, phenotypic alterations and development milestones for that record. It passes them,
 * as maps keyed by id, to hasAvaliacaoChanged and hasMarcoChanged together with the submitted
 * lists. Labels and conditions, plus the birth subgroup from grupoPrenatalPartoNascimento, go
 * through DetalhesAuditoriaEventoFieldListBuilder to form the result.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.puericultura.auditor

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.integration.model.DetalhesAuditoriaEventoFieldListBuilder
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.command.InfoAtendimentoPuericulturaQuery
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.command.NeuroAlteracoesFenotipicasByProntuarioIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.command.NeuroFatoresRiscoByProntuarioIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.command.NeuroMarcoDesenvolvimentoListQuery
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model.PuericulturaInput
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model.PrenatalPartoNascimentoInput
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.util.getIdadeEmDiasNormalizada
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.util.hasAvaliacaoChanged
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.util.hasMarcoChanged
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.util.periodBetweenNascimentoAtendimento
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.ObjetivoInput
import org.springframework.stereotype.Component

@Component
class PuericulturaAuditor(
    private val infoAtendimentoPuericulturaQuery: InfoAtendimentoPuericulturaQuery,
    private val fatoresRiscoByProntuarioIdQuery: NeuroFatoresRiscoByProntuarioIdQuery,
    private val alteracoesFenotipicasByProntuarioIdQuery: NeuroAlteracoesFenotipicasByProntuarioIdQuery,
    private val marcoDesenvolvimentoListQuery: NeuroMarcoDesenvolvimentoListQuery,
) {

    fun auditPuericultura(input: ObjetivoInput?, atendimentoId: Long): String {
        // When input or its puericultura is null, orEmpty turns the null into "" and no query
        // runs.
        return input?.puericultura?.let {
            this.descricao(it, atendimentoId)
        }.orEmpty()
    }

    internal fun descricao(
        input: PuericulturaInput,
        atendimentoId: Long,
    ): String {
        // Destructuring takes the query result's components by position: start date first, then
        // birth date, then record id.
        val (dataInicioAtendimento, dataNascimentoCidadao, prontuarioId) =
            this.infoAtendimentoPuericulturaQuery.execute(atendimentoId)

        // The !! throws NullPointerException if the conversion yields null, so a birth date is a
        // precondition for auditing.
        val dataNascimento = DateUtils.asInstant(dataNascimentoCidadao)!!
        val dataNascPeriod = periodBetweenNascimentoAtendimento(dataInicioAtendimento, dataNascimento)
        // Only the period's years and months are passed, so any leftover days do not affect the
        // age that selects which stored milestones are read below.
        val idadeEmDiasNormalizada = getIdadeEmDiasNormalizada(dataNascPeriod.years, dataNascPeriod.months)

        // Map ID -> Status Anterior
        // Fatores de risco anteriores
        val fatoresRiscoAnterioresMap = this.fatoresRiscoByProntuarioIdQuery
            .execute(prontuarioId)
            .map { it.id to it.status }
            .toMap()

        // Alterações fenotípicas anteriores
        val alteracoesFenotipicasAnterioresMap = this.alteracoesFenotipicasByProntuarioIdQuery
            .execute(prontuarioId)
            .map { it.id to it.status }
            .toMap()

        // Marcos de desenvolvimento anteriores
        val marcosDesenvolvimentoAnterioresMap = this.marcoDesenvolvimentoListQuery
            .execute(prontuarioId, idadeEmDiasNormalizada)
            .map { it.id to it }
            .toMap()

        // Every label is followed by the condition passed to the builder with it. The birth
        // subgroup is conditioned on prenatalPartoNascimento being non-null. A null submitted list
        // is compared as an empty list.
        return DetalhesAuditoriaEventoFieldListBuilder()
            .add(this.grupoPrenatalPartoNascimento(input.prenatalPartoNascimento))
            .ifNotNull(input.prenatalPartoNascimento).add("Tipo de aleitamento").ifNotNull(input.tipoAleitamento)
            .add("Alterações fenotípicas")
            .ifTrue(hasAvaliacaoChanged(input.alteracoesFenotipicas ?: emptyList(), alteracoesFenotipicasAnterioresMap))
            .add("Fatores de risco").ifTrue(hasAvaliacaoChanged(input.fatoresRisco ?: emptyList(), fatoresRiscoAnterioresMap))
            .add("Marcos de desenvolvimento").ifTrue(
                hasMarcoChanged(
                    input.marcosDesenvolvimento ?: emptyList(),
                    marcosDesenvolvimentoAnterioresMap
                )
            )
            .add("M-CHAT-R").ifNotNull(input.mChat?.aplicacaoMChatR)
            .build()
    }

    /**
     * Every field is read with a safe call, so a null input is accepted. For gestational age, the
     * value in days is used when present; otherwise the value in weeks is used.
     */
    internal fun grupoPrenatalPartoNascimento(input: PrenatalPartoNascimentoInput?): String {
        return DetalhesAuditoriaEventoFieldListBuilder()
            .add("Tipo de gravidez").ifNotNull(input?.tipoGravidez)
            .add("Tipo de parto").ifNotNull(input?.tipoParto)
            .add("Idade gestacional (IG)").ifNotNull(input?.idadeGestacionalEmDias ?: input?.idadeGestacionalEmSemanas)
            .add("Apgar 1º minuto").ifNotNull(input?.apgarPrimeiroMinuto)
            .add("Apgar 5º minuto").ifNotNull(input?.apgarQuintoMinuto)
            .add("Apgar 10º minuto").ifNotNull(input?.apgarDecimoMinuto)
            .add("Antropometria ao nascer peso").ifNotNull(input?.peso)
            .add("Antropometria ao nascer comprimento").ifNotNull(input?.altura)
            .add("Antropometria ao nascer perímetro cefálico").ifNotNull(input?.perimetroCefalico).build()
    }
}
