/*
 * Saves the food-consumption-marker answers of one marker record, either as a new record or as an
 * edit. execute finds or creates one answer row per input question, then passes that question's
 * selected options to saveOpcoesSelecionadas, which writes the answer-option link rows. On edit it
 * first loads the existing link rows and runs the multiple-choice delete command. The ids that
 * command returns decide which options of the meals question are not written again.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.marcadoresconsumoalimentar.command

import br.gov.bradebex.esus.model.res.consumoAlimentar.MarcadorConsumoAlimentar
import br.gov.bradebex.esus.model.res.consumoAlimentar.RespostaMarcadorConsumoAlimentar
import br.gov.bradebex.esus.model.res.consumoAlimentar.RlRespostaMcaOpcaoMca
import br.gov.bradebex.esus.model.res.enums.OpcaoTipoPerguntaDbEnum
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.RespostaMarcadoresConsumoAlimentarInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cds.OpcaoTipoPergunta
import br.ufsc.bridge.pec.model.cds.QstPergunta
import br.ufsc.bridge.pec.model.enums.PerguntasQuestionarioDbEnum
import org.springframework.stereotype.Component

@Component
class RespostaMarcadoresConsumoAlimentarSave(
    private val dao: DAO,
    private val rlRespostaMcaOpcaoMcaByMcaIdQuery: RlRespostaMcaOpcaoMcaByMcaIdQuery,
    private val rlRespostaMcaOpcaoMcaMultiplaEscolhaByMcaIdDelete: RlRespostaMcaOpcaoMcaMultiplaEscolhaByMcaIdDelete,

    ) {
    /**
     * Returns the answer rows in input order, one per input entry, or null when the input is
     * empty. isEdit only controls whether existing rows are looked up and whether the delete
     * command runs; with isEdit false every answer and link is newly persisted.
     */
    fun execute (
        input: List<RespostaMarcadoresConsumoAlimentarInput>,
        marcadorConsumoAlimentarId: Long,
        isEdit: Boolean,
    ) : List<RespostaMarcadorConsumoAlimentar>? {
        val marcadorConsumoAlimentar = dao.getReference(MarcadorConsumoAlimentar::class.java, marcadorConsumoAlimentarId)
        val result = mutableListOf<RespostaMarcadorConsumoAlimentar>()

        // Collects the option ids chosen for the meals question. For example, inputs selecting
        // options 5 and 7 there give {5, 7}, and this set goes to the delete command only on edit.
        val opcoesParaDeletarMultiplaEscolha = input.filter {
            it.pergunta.id == PerguntasQuestionarioDbEnum.QUAIS_REFEICOES_VOCE_FEZ_LONGO_DIA.id
        }.flatMap { it.opcoesSelecionadas }.map { it.id }.toSet()
        // Existing link rows, keyed by link id. The query excludes answers to questions in the
        // simple-choice delete list, so those questions always get a new answer row below.
        val rlRespostaMcaOpcaoMcaMap = if (isEdit) rlRespostaMcaOpcaoMcaByMcaIdQuery.execute(setOf(marcadorConsumoAlimentarId)) else mapOf()
        // This runs before the loop because its returned ids are checked against every option of
        // the meals question inside saveOpcoesSelecionadas.
        val idsRlRespostaMultiplaEscolhaSet = if (isEdit) {
            rlRespostaMcaOpcaoMcaMultiplaEscolhaByMcaIdDelete.execute(marcadorConsumoAlimentarId, opcoesParaDeletarMultiplaEscolha)
        } else {
            setOf()
        }

        input.forEach{ respostaInput ->
            val rlRespostaMcaOpcaoMca = rlRespostaMcaOpcaoMcaMap.values.firstOrNull { it.respostaMarcadorConsumoAlimentar.pergunta.id == respostaInput.pergunta.id }
            // Reuses the answer of the first existing link whose question matches; with no match,
            // a new answer row is persisted against the marker reference.
            val respostaMarcadorConsumoAlimentar = rlRespostaMcaOpcaoMca?.respostaMarcadorConsumoAlimentar ?: saveRespostaMCA(respostaInput.pergunta.id, marcadorConsumoAlimentar)
            result.add(respostaMarcadorConsumoAlimentar)
            // Multiple-choice answers get new link rows; other answers reuse the existing one
            saveOpcoesSelecionadas(
                respostaMarcadorConsumoAlimentar,
                respostaInput.opcoesSelecionadas,
                rlRespostaMcaOpcaoMca.takeIf {
                    // When no existing link was found the condition is true but the value is still
                    // null, so a new link is created for each option.
                    rlRespostaMcaOpcaoMca?.respostaMarcadorConsumoAlimentar?.pergunta?.tpOpcaoPergunta != TIPO_OPCAO_MULTIPLA_ESCOLHA
                },
                idsRlRespostaMultiplaEscolhaSet,
            )
        }
        return result.ifEmpty {
            null
        }

    }

    /**
     * respostaId is a question id: the new answer ties that question reference to the marker and
     * is persisted immediately.
     */
    private fun saveRespostaMCA(respostaId: Long, marcadorConsumoAlimentar: MarcadorConsumoAlimentar): RespostaMarcadorConsumoAlimentar {
        val resposta = RespostaMarcadorConsumoAlimentar()
        resposta.pergunta = dao.getReference(QstPergunta::class.java, respostaId)
        resposta.marcadorConsumoAlimentar = marcadorConsumoAlimentar
        dao.persist(resposta)
        return resposta
    }

    private fun saveOpcoesSelecionadas(
        resposta: RespostaMarcadorConsumoAlimentar,
        opcoes: List<OpcaoTipoPerguntaDbEnum>,
        rlRespostaOpcaoMca: RlRespostaMcaOpcaoMca? = null,
        deleteQueryResult: Set<Long>
    ) {
        // Example: for the meals question with options 5 and 7 and a returned set of {5}, a link
        // is written only for 7; for any other question every option is written.
        opcoes.forEach { opcao ->
            if (resposta.pergunta.id != PerguntasQuestionarioDbEnum.QUAIS_REFEICOES_VOCE_FEZ_LONGO_DIA.id || !deleteQueryResult.contains(opcao.id)) {
                // A passed-in link is reused for every option, so its option is replaced and
                // persisted again each time; otherwise each option gets its own new link row.
                val mca = rlRespostaOpcaoMca ?: RlRespostaMcaOpcaoMca()
                mca.respostaMarcadorConsumoAlimentar = resposta
                mca.opcao = dao.getReference(
                    OpcaoTipoPergunta::class.java,
                    opcao.id
                )
                dao.persist(mca)
            }
        }
    }
}

/**
 * Questions whose tpOpcaoPergunta equals this value count as multiple choice in execute and never
 * reuse an existing link row.
 */
private const val TIPO_OPCAO_MULTIPLA_ESCOLHA = 1L
