/*
 * A thin facade over the lotação command queries, plus two direct queries. Most methods pass their
 * argument straight to one query bean and return its result unchanged. getLocalidadeIdByLotacaoIds
 * maps each lotação id to the município id of its unit's address; the !! assertions throw
 * NullPointerException if either value comes back null. getIdByAtendimentoProfissionalId returns
 * null when no attendance has that id.
 */
package br.ufsc.bridge.pec.backend.module.lotacao.service

import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.ufsc.bridge.pec.backend.module.lotacao.command.AtualizaPerfilByCodigoUnicoQuery
import br.ufsc.bridge.pec.backend.module.lotacao.command.LotacaoByCodigoUnicoQuery
import br.ufsc.bridge.pec.backend.module.lotacao.command.LotacaoImportadaCountByProfissionalQuery
import br.ufsc.bridge.pec.backend.module.lotacao.command.LotacaoLoadOutrasLotacoesProfissionalQuery
import br.ufsc.bridge.pec.backend.module.lotacao.command.LotacoesByIdsQuery
import br.ufsc.bridge.pec.backend.module.lotacao.command.PerfisByLotacaoQuery
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao

import org.springframework.stereotype.Service

/**
 * Reads about lotações for the other modules, through the lotação queries.
 */
@Service
class LotacaoService(
    private val dao: DAO,
    private val lotacaoLoadOutrasLotacoesProfissionalQuery: LotacaoLoadOutrasLotacoesProfissionalQuery,
    private val lotacaoByCodigoUnicoQuery: LotacaoByCodigoUnicoQuery,
    private val atualizaPerfilByCodigoUnicoQuery: AtualizaPerfilByCodigoUnicoQuery,
    private val perfisByLotacaoQuery: PerfisByLotacaoQuery,
    private val lotacaoImportadaCountByProfissionalQuery: LotacaoImportadaCountByProfissionalQuery,
    private val lotacoesByIdsQuery: LotacoesByIdsQuery,
) {

    /** The ids of the other lotações of the same professional. */
    fun loadOutrasLotacoesMesmoProfissionalByLotacaoId(lotacaoId: Long): List<Long> =
        lotacaoLoadOutrasLotacoesProfissionalQuery.execute(lotacaoId)

    /**
     * The result maps each unique code to a lotação id, as LotacaoByCodigoUnicoQuery builds it.
     */
    fun getIdByCodigoUnico(codigosUnicos: Set<String>): Map<String, Long> = lotacaoByCodigoUnicoQuery.execute(codigosUnicos)

    /**
     * Takes the same input as getIdByCodigoUnico, but the map values are the flags from
     * AtualizaPerfilByCodigoUnicoQuery.
     */
    fun getAtualizaPerfilByCodigoUnico(codigosUnicos: Set<String>): Map<String, Boolean> =
        atualizaPerfilByCodigoUnicoQuery.execute(codigosUnicos)

    /**
     * The map is keyed by lotação id, and each value is a list of ids from PerfisByLotacaoQuery.
     */
    fun getPerfisByLotacao(lotacoesIds: Set<Long>): Map<Long, List<Long>> = perfisByLotacaoQuery.execute(lotacoesIds)

    /**
     * A count from LotacaoImportadaCountByProfissionalQuery for one professional.
     */
    fun getImportadaCountByProfissional(profissionalId: Long): Long = lotacaoImportadaCountByProfissionalQuery.execute(profissionalId)

    /**
     * getLotacoesByIds and getByIds call the same query; this one keeps the set the query returns.
     */
    fun getLotacoesByIds(lotacoesIds: Set<Long>): Set<Lotacao> = lotacoesByIdsQuery.execute(lotacoesIds)

    /**
     * Copies the set into a list, so the order is the set's iteration order.
     */
    fun getByIds(lotacoesIds: Set<Long>): List<Lotacao> = lotacoesByIdsQuery.execute(lotacoesIds).toList()

    /**
     * Uses the class-taking dao.safeFind, as LocalidadeService.getById does.
     */
    fun getLotacao(lotacaoId: Long): Lotacao = dao.safeFind(Lotacao::class.java, lotacaoId)

    /** The município of the health unit of each lotação. */
    fun getLocalidadeIdByLotacaoIds(lotacoesIds: Set<Long>): Map<Long, Long> =
        dao.queryFactory().select(QLotacao.lotacao.id, QLotacao.lotacao.unidadeSaude().endereco().municipio().id)
            .from(QLotacao.lotacao)
            .where(QLotacao.lotacao.id.`in`(lotacoesIds))
            .fetch()
            .associate { it.get(QLotacao.lotacao.id)!! to it.get(QLotacao.lotacao.unidadeSaude().endereco().municipio().id)!! }

    /** The lotação that made the professional attendance. */
    fun getIdByAtendimentoProfissionalId(atendimentoProfissionalId: Long): Long? =
        dao.queryFactory().select(QAtendimentoProfissional.atendimentoProfissional.lotacao().id)
            .from(QAtendimentoProfissional.atendimentoProfissional)
            .where(QAtendimentoProfissional.atendimentoProfissional.id.eq(atendimentoProfissionalId))
            .fetchFirst()
}
