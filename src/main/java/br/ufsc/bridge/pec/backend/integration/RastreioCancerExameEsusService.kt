/*
 * Declares batch reads, each keyed by a set of ids, that walk a screening request down its tree.
 * The request is found by exam id, its questions by request id, then its option, date and
 * free-text answers by question id. The same reads exist once for cervical cytology and once for
 * mammography. The two merge calls each take a map of requested-exam ids.
 */
package br.ufsc.bridge.pec.backend.integration

import br.gov.bradebex.esus.model.res.rastreiocancer.citopatologico.SolicitacaoExameCitopatologico
import br.gov.bradebex.esus.model.res.rastreiocancer.citopatologico.SolicitacaoExameCitopatologicoPerguntaData
import br.gov.bradebex.esus.model.res.rastreiocancer.citopatologico.SolicitacaoExameCitopatologicoPerguntaOpcoes
import br.gov.bradebex.esus.model.res.rastreiocancer.citopatologico.SolicitacaoExameCitopatologicoPerguntaOutros
import br.gov.bradebex.esus.model.res.rastreiocancer.citopatologico.SolicitacaoExameCitopatologicoQuestao
import br.gov.bradebex.esus.model.res.rastreiocancer.mamografia.SolicitacaoExameMamografia
import br.gov.bradebex.esus.model.res.rastreiocancer.mamografia.SolicitacaoExameMamografiaPerguntaData
import br.gov.bradebex.esus.model.res.rastreiocancer.mamografia.SolicitacaoExameMamografiaPerguntaOpcoes
import br.gov.bradebex.esus.model.res.rastreiocancer.mamografia.SolicitacaoExameMamografiaPerguntaOutros
import br.gov.bradebex.esus.model.res.rastreiocancer.mamografia.SolicitacaoExameMamografiaQuestao

/**
 * The cancer-screening forms (cervical cytology and mammography) of exam requests, their answers, and their merge when
 * citizens' records are unified.
 */
interface RastreioCancerExameEsusService {
    /**
     * Gets the requests for the given exam ids; the question ids they lead to feed the answer
     * reads below.
     */
    fun getSolicitacaoCitopatologicoByExameId(ids: Set<Long>): List<SolicitacaoExameCitopatologico>
    fun getSolicitacaoCitopatologicoQuestoesBySolicitacaoId(ids: Set<Long>): List<SolicitacaoExameCitopatologicoQuestao>
    /**
     * Answers are split by kind into options, dates and other text, and each kind is read
     * separately for the same question ids.
     */
    fun getRespostaOpcaoByQuestao(ids: Set<Long>): List<SolicitacaoExameCitopatologicoPerguntaOpcoes>
    fun getRespostaDataByQuestao(ids: Set<Long>): List<SolicitacaoExameCitopatologicoPerguntaData>
    fun getRespostaOutrosByQuestao(ids: Set<Long>): List<SolicitacaoExameCitopatologicoPerguntaOutros>
    /**
     * Mirrors the cytology reads above for mammography, with the same id levels.
     */
    fun getSolicitacaoMamografiaByExameId(ids: Set<Long>): List<SolicitacaoExameMamografia>
    fun getSolicitacaoMamografiaQuestoesBySolicitacaoId(ids: Set<Long>): List<SolicitacaoExameMamografiaQuestao>
    fun getRespostaMamografiaOpcaoByQuestao(ids: Set<Long>): List<SolicitacaoExameMamografiaPerguntaOpcoes>
    fun getRespostaMamografiaDataByQuestao(ids: Set<Long>): List<SolicitacaoExameMamografiaPerguntaData>
    fun getRespostaMamografiaOutrosByQuestao(ids: Set<Long>): List<SolicitacaoExameMamografiaPerguntaOutros>
    /**
     * Takes a map from one requested-exam id to another; the map is the only input the merge
     * declares.
     */
    fun mergeCitopatologico(examesRequisitadosMap: Map<Long, Long>)
    fun mergeMamografia(examesRequisitadosMap: Map<Long, Long>)
}
