/*
 * Serves cancer-screening exam request data for two parallel exam kinds, citopatologico and
 * mamografia, by handing each call to one constructor-injected query or command and returning its
 * result unchanged. Reads come in three levels per exam kind: requests looked up by exam ids,
 * questions by request ids, and answers by answered-question ids, with answers split into option,
 * date and free-text "outros" lookups. The class holds no state of its own and enforces no call
 * order, so any sequencing between levels is up to the caller.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.service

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
import br.ufsc.bridge.pec.backend.integration.RastreioCancerExameEsusService
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command.SolicitacaoExameCitopatologicoBySolicitacaoExameIdsQuery
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command.SolicitacaoExameCitopatologicoQuestaoBySolicitacaoIdsQuery
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command.SolicitacaoExameCitopatologicoRespostaDataByQuestaoRespondidaIdsQuery
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command.SolicitacaoExameCitopatologicoRespostaOpcaoByQuestaoRespondidaIdsQuery
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command.SolicitacaoExameCitopatologicoRespostaOutrosByQuestaoRespondidaIdsQuery
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command.SolicitacaoExameMamografiaBySolicitacaoExameIdsQuery
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command.SolicitacaoExameMamografiaQuestaoBySolicitacaoIdsQuery
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command.SolicitacaoExameMamografiaRespostaDataByQuestaoRespondidaIdsQuery
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command.SolicitacaoExameMamografiaRespostaOpcaoByQuestaoRespondidaIdsQuery
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command.SolicitacaoExameMamografiaRespostaOutrosByQuestaoRespondidaIdsQuery
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command.UnificacaoSolicitacaoExameCitopatologicoCommand
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command.UnificacaoSolicitacaoExameMamografiaCommand

import org.springframework.stereotype.Service

/**
 * Registered as a Spring bean and built by constructor injection with twelve collaborators, ten
 * queries and two commands. Each one is used by exactly one method, so adding a lookup means
 * adding both a constructor parameter and its override.
 */
@Service
class RastreioCancerExameService(
    private val solicitacaoExameCitopatologicoBySolicitacaoExameIdsQuery: SolicitacaoExameCitopatologicoBySolicitacaoExameIdsQuery,
    private val solicitacaoExameCitopatologicoQuestaoBySolicitacaoIdsQuery: SolicitacaoExameCitopatologicoQuestaoBySolicitacaoIdsQuery,
    private val solicitacaoExameCitopatologicoRespostaOpcaoByQuestaoRespondidaIdsQuery: SolicitacaoExameCitopatologicoRespostaOpcaoByQuestaoRespondidaIdsQuery,
    private val solicitacaoExameCitopatologicoRespostaDataByQuestaoRespondidaIdsQuery: SolicitacaoExameCitopatologicoRespostaDataByQuestaoRespondidaIdsQuery,
    private val solicitacaoExameCitopatologicoRespostaOutrosByQuestaoRespondidaIdsQuery: SolicitacaoExameCitopatologicoRespostaOutrosByQuestaoRespondidaIdsQuery,
    private val solicitacaoExameMamografiaBySolicitacaoExameIdsQuery: SolicitacaoExameMamografiaBySolicitacaoExameIdsQuery,
    private val solicitacaoExameMamografiaQuestaoBySolicitacaoIdsQuery: SolicitacaoExameMamografiaQuestaoBySolicitacaoIdsQuery,
    private val solicitacaoExameMamografiaRespostaOpcaoByQuestaoRespondidaIdsQuery: SolicitacaoExameMamografiaRespostaOpcaoByQuestaoRespondidaIdsQuery,
    private val solicitacaoExameMamografiaRespostaDataByQuestaoRespondidaIdsQuery: SolicitacaoExameMamografiaRespostaDataByQuestaoRespondidaIdsQuery,
    private val solicitacaoExameMamografiaRespostaOutrosByQuestaoRespondidaIdsQuery: SolicitacaoExameMamografiaRespostaOutrosByQuestaoRespondidaIdsQuery,
    private val unificacaoSolicitacaoExameCitopatologicoCommand: UnificacaoSolicitacaoExameCitopatologicoCommand,
    private val unificacaoSolicitacaoExameMamografiaCommand: UnificacaoSolicitacaoExameMamografiaCommand,
) : RastreioCancerExameEsusService {

    // Takes a Set, so duplicate ids are already collapsed before the query runs; whatever the
    // query returns, including an empty list, is passed through as is.
    override fun getSolicitacaoCitopatologicoByExameId(ids: Set<Long>): List<SolicitacaoExameCitopatologico> =
        solicitacaoExameCitopatologicoBySolicitacaoExameIdsQuery.execute(ids)

    // Second level of the citopatologico chain: the ids here are request ids, not the exam ids
    // accepted by getSolicitacaoCitopatologicoByExameId.
    override fun getSolicitacaoCitopatologicoQuestoesBySolicitacaoId(ids: Set<Long>): List<SolicitacaoExameCitopatologicoQuestao> =
        solicitacaoExameCitopatologicoQuestaoBySolicitacaoIdsQuery.execute(ids)

    // Option, date and "outros" answers for citopatologico are fetched by three separate queries,
    // so a caller needing a full answer set makes three calls with the same answered-question ids.
    override fun getRespostaOpcaoByQuestao(ids: Set<Long>): List<SolicitacaoExameCitopatologicoPerguntaOpcoes> =
        solicitacaoExameCitopatologicoRespostaOpcaoByQuestaoRespondidaIdsQuery.execute(ids)

    // Same id kind as getRespostaOpcaoByQuestao; only the answer type returned differs.
    override fun getRespostaDataByQuestao(ids: Set<Long>): List<SolicitacaoExameCitopatologicoPerguntaData> =
        solicitacaoExameCitopatologicoRespostaDataByQuestaoRespondidaIdsQuery.execute(ids)

    // Free-text "outros" answers; mirrors the option and date lookups above.
    override fun getRespostaOutrosByQuestao(ids: Set<Long>): List<SolicitacaoExameCitopatologicoPerguntaOutros> =
        solicitacaoExameCitopatologicoRespostaOutrosByQuestaoRespondidaIdsQuery.execute(ids)

    // Mamografia counterpart of getSolicitacaoCitopatologicoByExameId, backed by its own query, so
    // the two exam kinds never share a data path.
    override fun getSolicitacaoMamografiaByExameId(ids: Set<Long>): List<SolicitacaoExameMamografia> =
        solicitacaoExameMamografiaBySolicitacaoExameIdsQuery.execute(ids)

    // Ids are mamografia request ids, one level below the exam ids.
    override fun getSolicitacaoMamografiaQuestoesBySolicitacaoId(ids: Set<Long>): List<SolicitacaoExameMamografiaQuestao> =
        solicitacaoExameMamografiaQuestaoBySolicitacaoIdsQuery.execute(ids)

    // Unlike the citopatologico answer methods, the mamografia ones carry "Mamografia" in their
    // names, so calls for the two kinds are not interchangeable.
    override fun getRespostaMamografiaOpcaoByQuestao(ids: Set<Long>): List<SolicitacaoExameMamografiaPerguntaOpcoes> =
        solicitacaoExameMamografiaRespostaOpcaoByQuestaoRespondidaIdsQuery.execute(ids)

    // Returns date answers for the given answered-question ids.
    override fun getRespostaMamografiaDataByQuestao(ids: Set<Long>): List<SolicitacaoExameMamografiaPerguntaData> =
        solicitacaoExameMamografiaRespostaDataByQuestaoRespondidaIdsQuery.execute(ids)

    // Returns "outros" answers for the given answered-question ids.
    override fun getRespostaMamografiaOutrosByQuestao(ids: Set<Long>): List<SolicitacaoExameMamografiaPerguntaOutros> =
        solicitacaoExameMamografiaRespostaOutrosByQuestaoRespondidaIdsQuery.execute(ids)

    // Returns nothing, so any outcome of the merge is visible only through the command's own
    // effects or exceptions.
    override fun mergeCitopatologico(examesRequisitadosMap: Map<Long, Long>) {
        // Because the argument is a Map, each key id is paired with exactly one value id, though
        // several keys may share the same value; for example {5 to 9, 6 to 9} pairs both 5 and 6
        // with 9.
        unificacaoSolicitacaoExameCitopatologicoCommand.execute(examesRequisitadosMap)
    }

    // Mamografia counterpart of mergeCitopatologico, taking the same map shape.
    override fun mergeMamografia(examesRequisitadosMap: Map<Long, Long>) {
        // Delegates to the mamografia command only; merging one exam kind never touches the other.
        unificacaoSolicitacaoExameMamografiaCommand.execute(examesRequisitadosMap)
    }
}
