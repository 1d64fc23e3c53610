/*
 * Loads the link entities between a marker's answer to the meals question and the options chosen
 * in it. These are the rows that RespostaMCAPerguntaSimplesEscolhaDeleteQuery leaves alone, since
 * its bulk delete excludes that question.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.marcadoresconsumoalimentar.command

import br.gov.bradebex.esus.model.res.consumoAlimentar.RlRespostaMcaOpcaoMca
import br.gov.bradebex.esus.model.res.consumoAlimentar.q4.QRespostaMarcadorConsumoAlimentar.respostaMarcadorConsumoAlimentar
import br.gov.bradebex.esus.model.res.consumoAlimentar.q4.QRlRespostaMcaOpcaoMca.rlRespostaMcaOpcaoMca
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.enums.PerguntasQuestionarioDbEnum

import org.springframework.stereotype.Repository

/**
 * The option links of a marker's answer to the meals question, the one that takes several options,
 * among which an edit picks the ones to remove.
 */
@Repository
class RlRespostaMcaOpcaoMcaPerguntasParaDeletarByMcaIdQuery(private val dao: DAO) {

    /**
     * The explicit join with on matches each link to its answer. The two where conditions are
     * combined with AND, so only links belonging to this marker's meals answer are returned.
     */
    fun execute(idMCA: Long): List<RlRespostaMcaOpcaoMca> = dao.queryFactory()
        .select(rlRespostaMcaOpcaoMca)
        .from(rlRespostaMcaOpcaoMca)
        .join(respostaMarcadorConsumoAlimentar)
        .on(respostaMarcadorConsumoAlimentar.id.eq(rlRespostaMcaOpcaoMca.respostaMarcadorConsumoAlimentar().id))
        .where(respostaMarcadorConsumoAlimentar.marcadorConsumoAlimentar().id.eq(idMCA))
        .where(respostaMarcadorConsumoAlimentar.pergunta().id.eq(PerguntasQuestionarioDbEnum.QUAIS_REFEICOES_VOCE_FEZ_LONGO_DIA.id))
        .fetch()
}
