/*
 * Stores a mammography screening form for an exam request as nested rows: the form, a question for
 * each answer, and below each question the rows for its options, date and text. Parents are
 * persisted before the children that reference them, and the form is returned.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.exame.command

import br.gov.bradebex.esus.model.res.exame.RequisicaoExame
import br.gov.bradebex.esus.model.res.rastreiocancer.mamografia.SolicitacaoExameMamografia
import br.gov.bradebex.esus.model.res.rastreiocancer.mamografia.SolicitacaoExameMamografiaPerguntaData
import br.gov.bradebex.esus.model.res.rastreiocancer.mamografia.SolicitacaoExameMamografiaPerguntaOpcoes
import br.gov.bradebex.esus.model.res.rastreiocancer.mamografia.SolicitacaoExameMamografiaPerguntaOutros
import br.gov.bradebex.esus.model.res.rastreiocancer.mamografia.SolicitacaoExameMamografiaQuestao
import br.gov.bradebex.esus.model.res.rastreiocancer.model.RastreioCancerInputDto
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * Saves the mamografia form of an exam request: one question for each answer, with its chosen options, its date or its
 * text.
 */
@Repository
class SolicitacaoExameMamografiaSave(private val dao: DAO) {

    fun execute(respostas: List<RastreioCancerInputDto>?, atendProfissionalId: Long, solicitacaoExame: RequisicaoExame): SolicitacaoExameMamografia {
        // A null or empty respostas still persists the form, just without questions.
        val formulario = SolicitacaoExameMamografia().apply { requisicaoExame = solicitacaoExame }
        dao.persist(formulario)
        respostas.orEmpty().forEach { resposta ->
            val questao = SolicitacaoExameMamografiaQuestao().apply {
                solicitacaoExameMamografia = formulario
                pergunta = resposta.pergunta
            }
            dao.persist(questao)
            // There is one row per chosen option, and none when options is null.
            resposta.opcoes.orEmpty().forEach { opcao ->
                dao.persist(SolicitacaoExameMamografiaPerguntaOpcoes().apply {
                    exameMamografiaQuestao = questao
                    rastreioCancerPerguntaOpcaoEnum = opcao
                })
            }
            // The date and text rows are each written only when present. An answer with one option
            // and a text gives a question, one option row and one text row.
            resposta.data?.let { data ->
                dao.persist(SolicitacaoExameMamografiaPerguntaData().apply {
                    exameMamografiaQuestao = questao
                    this.data = data
                })
            }
            resposta.descricao?.let { descricao ->
                dao.persist(SolicitacaoExameMamografiaPerguntaOutros().apply {
                    exameMamografiaQuestao = questao
                    this.descricao = descricao
                })
            }
        }
        return formulario
    }
}
