/*
 * Removes the answer-option rows of an MCA record whose option is not in the given set, and
 * returns the option ids of the rows that remain. One query loads the record's rows. They are
 * split by option id, the rows to drop are deleted by their ids, and a second delete runs on the
 * record id.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.marcadoresconsumoalimentar.command

import br.gov.bradebex.esus.model.res.consumoAlimentar.RlRespostaMcaOpcaoMca
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import org.springframework.stereotype.Component

@Component
class RlRespostaMcaOpcaoMcaMultiplaEscolhaByMcaIdDelete(
    private val rlRespostaMcaOpcaoMcaPerguntasParaDeletarByMcaIdQuery: RlRespostaMcaOpcaoMcaPerguntasParaDeletarByMcaIdQuery,
    private val rlRespostaMcaOpcaoMcaByIdsDeleteQuery: RlRespostaMcaOpcaoMcaByIdsDeleteQuery,
    private val respostaMCAPerguntaSimplesEscolhaDeleteQuery: RespostaMCAPerguntaSimplesEscolhaDeleteQuery,
) {
    fun execute(idMCA: Long, idOpcaoMultiplaEscolha: Set<Long>): Set<Long> {
        val rlRespostaOpcoesMultiplaEscolha = rlRespostaMcaOpcaoMcaPerguntasParaDeletarByMcaIdQuery.execute(idMCA)
        // The first list holds rows whose option is not selected, the second holds selected ones;
        // e.g. rows for options 1, 2, 3 with input {2, 5} split into [1, 3] and [2].
        val (idsRlRespostaSimplesEscolha, idsRlRespostaMultiplaEscolha) = rlRespostaOpcoesMultiplaEscolha.partition {
            !idOpcaoMultiplaEscolha.contains(it.opcao.id)
        }
        // The block gets the rows to drop as it.
        idsRlRespostaSimplesEscolha.isNotEmpty {
            val mapRlRespostaMcaOpcaoMca = it.map { rlRespostaMcaOpcaoMca: RlRespostaMcaOpcaoMca -> rlRespostaMcaOpcaoMca.id }
            rlRespostaMcaOpcaoMcaByIdsDeleteQuery.execute(mapRlRespostaMcaOpcaoMca)
            respostaMCAPerguntaSimplesEscolhaDeleteQuery.execute(idMCA)
        }
        // With the example above this returns {2}; option 5 has no row, so it is absent.
        return idsRlRespostaMultiplaEscolha.map { it.opcao.id }.toSet()
    }
}
