/*
 * Decides whether a patient counts as a smoker (FUMANTE, NAO_FUMANTE or INDETERMINADO) for
 * cardiovascular-risk rules, using only smoker-condition problems and the FCI smoker flag. The
 * calculation path first looks at evidence from the current attendance, then falls back to the
 * record. The display path goes straight to the record. Both record lookups share one window: six
 * months back to the attendance date, both ends inclusive. Without an attendance date every path
 * returns INDETERMINADO.
 */
package br.ufsc.bridge.pec.backend.module.sdc.modules.riscoCardiovascular.regras

import br.ufsc.bridge.pec.backend.module.sdc.model.FciSdc
import br.ufsc.bridge.pec.backend.module.sdc.model.OrigemProblemaRegistradoSdc
import br.ufsc.bridge.pec.backend.module.sdc.model.ProblemaRegistradoSdc
import br.ufsc.bridge.pec.backend.module.sdc.model.SdcInputModel
import br.ufsc.bridge.pec.backend.module.sdc.regras.model.ProblemaCondicaoSdc
import br.ufsc.bridge.pec.model.enums.SituacaoProblemaEnum
import java.time.LocalDate

object StatusFumanteSdc {
    /**
     * Months subtracted from the attendance date to open the record window.
     */
    private const val JANELA_FUMANTE_MESES = 6L
    private val SITUACOES_FUMANTE = setOf(
        SituacaoProblemaEnum.ATIVO,
        SituacaoProblemaEnum.LATENTE
    )

    /**
     * Priority order: smoker problems registered in this attendance, then the explicit flag
     * informed in this attendance, then dated record entries inside the window.
     */
    fun getSituacaoFumanteParaCalculo(model: SdcInputModel): SituacaoFumanteSdc {
        val dataAtendimento = model.dataInicioAtendimentoProfissional.valor ?: return SituacaoFumanteSdc.INDETERMINADO
        val problemasDoAtendimento = getProblemasFumanteDoAtendimento(model)

        if (problemasDoAtendimento.isNotEmpty()) {
            // A single current problem that is ATIVO, LATENTE or without a situation is enough for
            // FUMANTE, even if others are resolved.
            return problemasDoAtendimento.any { it.situacaoProblema.indicaFumante() }.toSituacaoFumante()
        }

        model.isFumanteInformadoNoAtendimento.valor?.let { return it.toSituacaoFumante() }

        return getSituacaoFumanteNoProntuario(
            problemasDoProntuario = model.problemasDoProntuario.valor,
            fciDoProntuario = model.fci.valor,
            janela = dataAtendimento.getJanela()
        )
    }

    fun getSituacaoFumanteParaExibicao(model: SdcInputModel): SituacaoFumanteSdc {
        return getSituacaoFumanteParaExibicao(
            dataAtendimento = model.dataInicioAtendimentoProfissional.valor,
            problemasDoProntuario = model.problemasDoProntuario.valor,
            fci = model.fci.valor
        )
    }

    /**
     * Ignores current-attendance problems and the informed flag, so it can differ from the
     * calculation result.
     */
    fun getSituacaoFumanteParaExibicao(
        dataAtendimento: LocalDate?,
        problemasDoProntuario: Set<ProblemaRegistradoSdc>,
        fci: FciSdc?
    ): SituacaoFumanteSdc {
        val ultimaDataDisponivel = dataAtendimento ?: return SituacaoFumanteSdc.INDETERMINADO

        return getSituacaoFumanteNoProntuario(
            problemasDoProntuario = problemasDoProntuario,
            fciDoProntuario = fci,
            janela = ultimaDataDisponivel.getJanela()
        )
    }

    private fun getSituacaoFumanteNoProntuario(
        problemasDoProntuario: Set<ProblemaRegistradoSdc>,
        fciDoProntuario: FciSdc?,
        janela: ClosedRange<LocalDate>
    ): SituacaoFumanteSdc {
        // Newest smoker problem dated inside the window, or null when none qualifies.
        val problema = problemasDoProntuario
            .getProblemaMaisRecente(janela)
        // An FCI registered outside the window is discarded entirely.
        val fci = fciDoProntuario
            ?.takeIf { janela.contains(it.dataRegistro) }

        if (problema == null) {
            // Without a problem, an in-window FCI with a null smoker flag still yields
            // INDETERMINADO.
            fci?.isFumante
                ?.let { return it.toSituacaoFumante() }

            return SituacaoFumanteSdc.INDETERMINADO
        }

        // A FCI só prevalece quando registrada depois do problema mais recente
        fci?.isFumante
            ?.takeIf { it != null && fci.dataRegistro.isAfter(problema.dataRegistro) }
            ?.let { return it.toSituacaoFumante() }

        // Reached when there is no usable FCI, or the FCI is dated the same day or earlier, so a
        // same-day tie favours the problem.
        return problema.indicaFumante().toSituacaoFumante()
    }

    private fun Boolean.toSituacaoFumante(): SituacaoFumanteSdc {
        return if (this) SituacaoFumanteSdc.FUMANTE else SituacaoFumanteSdc.NAO_FUMANTE
    }

    // Situação ausente também é tratada como fumante
    private fun SituacaoProblemaEnum?.indicaFumante(): Boolean {
        // Any other situation counts as not smoking.
        return this == null || this in SITUACOES_FUMANTE
    }

    private fun getProblemasFumanteDoAtendimento(model: SdcInputModel): List<ProblemaRegistradoSdc> {
        return model.problemasRegistrados.valor.filter { problema ->
            problema.problemaCondicao == ProblemaCondicaoSdc.FUMANTE &&
                problema.origem == OrigemProblemaRegistradoSdc.ATENDIMENTO_ATUAL
        }
    }

    private data class ProblemaFumanteDatado(
        val dataRegistro: LocalDate,
        val situacao: SituacaoProblemaEnum?
    ) {
        fun indicaFumante(): Boolean = situacao.indicaFumante()
    }

    /**
     * Problems without a registration date are dropped. On equal dates the comparator ranks a
     * smoker-indicating entry higher, so the max picks it over a non-smoker one.
     */
    private fun Set<ProblemaRegistradoSdc>.getProblemaMaisRecente(janela: ClosedRange<LocalDate>): ProblemaFumanteDatado? {
        return asSequence()
            .filter { it.problemaCondicao == ProblemaCondicaoSdc.FUMANTE }
            .mapNotNull { problema ->
                val dataRegistro = problema.dataRegistro ?: return@mapNotNull null
                ProblemaFumanteDatado(dataRegistro, problema.situacaoProblema)
            }
            .filter { it.dataRegistro in janela }
            .maxWithOrNull(
                compareBy<ProblemaFumanteDatado> { it.dataRegistro }
                    .thenBy { it.indicaFumante() }
            )
    }

    private fun LocalDate.getJanela(): ClosedRange<LocalDate> {
        // minusMonths clamps to the end of a shorter month, e.g. day 31 becomes day 30 or earlier,
        // and the range includes both ends.
        return minusMonths(JANELA_FUMANTE_MESES)..this
    }
}
