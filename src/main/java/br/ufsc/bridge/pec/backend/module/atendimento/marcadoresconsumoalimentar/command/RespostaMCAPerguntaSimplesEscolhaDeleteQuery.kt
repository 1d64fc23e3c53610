/*
 * Clears a food-consumption marker's answers to the listed questions in three steps. It first
 * collects the answer ids, then deletes the option-link rows pointing to those answers, and only
 * then deletes the answers themselves, since the links refer to them. The meals question, whose
 * links are read through RlRespostaMcaOpcaoMcaPerguntasParaDeletarByMcaIdQuery, is not touched
 * here.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.marcadoresconsumoalimentar.command

import br.gov.bradebex.esus.model.res.consumoAlimentar.q4.QRespostaMarcadorConsumoAlimentar.respostaMarcadorConsumoAlimentar
import br.gov.bradebex.esus.model.res.consumoAlimentar.q4.QRlRespostaMcaOpcaoMca.rlRespostaMcaOpcaoMca
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.enums.PerguntasQuestionarioDbEnum

import org.springframework.stereotype.Repository

/**
 * Removes a marker's answers to the single-choice questions, with their option links, so that an
 * edit saves them again as sent.
 */
@Repository
class RespostaMCAPerguntaSimplesEscolhaDeleteQuery(private val dao: DAO) {

    /**
     * Computed once from the enum. Any question added to PerguntasQuestionarioDbEnum is included
     * here unless it is excluded by this filter.
     */
    companion object {
        /** Every question but the meals one, which takes several options and is edited in place. */
        val perguntasDeSimplesEscolhaParaDeletar: List<Long> = PerguntasQuestionarioDbEnum.values()
            .filter { it != PerguntasQuestionarioDbEnum.QUAIS_REFEICOES_VOCE_FEZ_LONGO_DIA }
            .map { it.id }
    }

    /** Returns the number of answers removed. */
    fun execute(idMCA: Long): Long {
        // The two where calls are combined with AND: only this marker's answers to the listed
        // questions.
        val respostasIds = dao.queryFactory()
            .select(respostaMarcadorConsumoAlimentar.id)
            .from(respostaMarcadorConsumoAlimentar)
            .where(respostaMarcadorConsumoAlimentar.marcadorConsumoAlimentar().id.eq(idMCA))
            .where(respostaMarcadorConsumoAlimentar.pergunta().id.`in`(perguntasDeSimplesEscolhaParaDeletar))
            .fetch()
        // When there is nothing to remove, both deletes are skipped and 0 is returned.
        if (respostasIds.isEmpty()) return 0
        dao.queryFactory().delete(rlRespostaMcaOpcaoMca)
            .where(rlRespostaMcaOpcaoMca.respostaMarcadorConsumoAlimentar().id.`in`(respostasIds))
            .execute()
        // The count comes from the answer delete only; the link rows removed just before are not
        // counted.
        return dao.queryFactory().delete(respostaMarcadorConsumoAlimentar)
            .where(respostaMarcadorConsumoAlimentar.id.`in`(respostasIds))
            .execute()
    }
}
