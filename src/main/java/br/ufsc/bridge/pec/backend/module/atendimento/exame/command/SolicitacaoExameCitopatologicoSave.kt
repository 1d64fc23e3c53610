/*
 * Writes a citopatológico screening form as a tree. The form is tied to the request, there is one
 * question per answer, and under each question go its option, date and free-text rows. Each parent
 * is persisted before its children so they can refer to it, and the persisted form is returned.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.exame.command

import br.gov.bradebex.esus.model.res.exame.RequisicaoExame
import br.gov.bradebex.esus.model.res.rastreiocancer.citopatologico.SolicitacaoExameCitopatologico
import br.gov.bradebex.esus.model.res.rastreiocancer.citopatologico.SolicitacaoExameCitopatologicoPerguntaData
import br.gov.bradebex.esus.model.res.rastreiocancer.citopatologico.SolicitacaoExameCitopatologicoPerguntaOpcoes
import br.gov.bradebex.esus.model.res.rastreiocancer.citopatologico.SolicitacaoExameCitopatologicoPerguntaOutros
import br.gov.bradebex.esus.model.res.rastreiocancer.citopatologico.SolicitacaoExameCitopatologicoQuestao
import br.gov.bradebex.esus.model.res.rastreiocancer.model.RastreioCancerInputDto
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * Saves the citopatologico form of an exam request: one question for each answer, with its chosen options, its date or its
 * text.
 */
@Repository
class SolicitacaoExameCitopatologicoSave(private val dao: DAO) {

    fun execute(respostas: List<RastreioCancerInputDto>?, atendProfissionalId: Long, solicitacaoExame: RequisicaoExame): SolicitacaoExameCitopatologico {
        // A form is created even when respostas is null or empty, leaving a form with no
        // questions.
        val formulario = SolicitacaoExameCitopatologico().apply { requisicaoExame = solicitacaoExame }
        dao.persist(formulario)
        respostas.orEmpty().forEach { resposta ->
            val questao = SolicitacaoExameCitopatologicoQuestao().apply {
                solicitacaoExameCitopatologico = formulario
                pergunta = resposta.pergunta
            }
            dao.persist(questao)
            // Each chosen option becomes its own row; null options add none.
            resposta.opcoes.orEmpty().forEach { opcao ->
                dao.persist(SolicitacaoExameCitopatologicoPerguntaOpcoes().apply {
                    exameCitopatologicoQuestao = questao
                    rastreioCancerPerguntaOpcaoEnum = opcao
                })
            }
            // The date and the text are optional and independent. An answer with two options and a
            // date yields one question, two option rows, one date row and no text row.
            resposta.data?.let { data ->
                dao.persist(SolicitacaoExameCitopatologicoPerguntaData().apply {
                    exameCitopatologicoQuestao = questao
                    this.data = data
                })
            }
            resposta.descricao?.let { descricao ->
                dao.persist(SolicitacaoExameCitopatologicoPerguntaOutros().apply {
                    exameCitopatologicoQuestao = questao
                    this.descricao = descricao
                })
            }
        }
        return formulario
    }
}
