/*
 * Saves the personal-history part of an antecedente. The free-text observations go through the
 * item creator and overwrite the stored text, and cirurgias/internações input is handed to its own
 * save. If either step reports a change, the last personal update is stamped with the attendance
 * start time.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.command

import br.gov.bradebex.esus.enums.AntecedenteTipoItemDbEnum
import br.gov.bradebex.esus.model.res.Antecedente
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.antecedente.AntecedenteHistorico
import br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.model.PessoalAntecedentesInput
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import org.springframework.stereotype.Component

@Component
class AntecedentesPessoaisSave(private val cirurgiasInternacoesSave: AntecedentesCirurgiasInternacoesSave,
                               private val antecedenteItemCreator: AntecedentesItemCreator) {

    fun execute(input: PessoalAntecedentesInput,
                antecedente: Antecedente,
                historico: AntecedenteHistorico,
                prontuarioId: Long,
                atendimentoProfissional: AtendimentoProfissional) {

        // Starts true when historico.itens is non-empty after the observations step; the later
        // step can only set it to true, never back to false.
        var houveMudancas = this.persistAntecedentesPessoais(input, antecedente, historico)

        input.cirurgiasInternacoes.notNull {
            // Kotlin's Boolean or evaluates both sides, so the cirurgias/internações save runs
            // even when a change was already found.
            houveMudancas = houveMudancas or cirurgiasInternacoesSave.execute(
                    it,
                    prontuarioId,
                    atendimentoProfissional
            )
        }

        houveMudancas.isTrue {
            antecedente.ultimaAtualizacaoPessoal = atendimentoProfissional.dataHorarioInicio
        }
    }

    private fun persistAntecedentesPessoais(input: PessoalAntecedentesInput,
                                            antecedente: Antecedente,
                                            historico: AntecedenteHistorico): Boolean {

        // Must run before the assignment below, because it receives the stored observacoes as the
        // old value to compare with input.texto.
        antecedenteItemCreator.evaluateAntecedenteItem(
                input.texto,
                antecedente.observacoes,
                historico,
                AntecedenteTipoItemDbEnum.OBSERVACOES,
                historico.itens
        )
        antecedente.observacoes = input.texto

        // Checks the whole item list, so items already present in historico before this call also
        // count as a change.
        return historico.itens.isNotEmpty()
    }
}
