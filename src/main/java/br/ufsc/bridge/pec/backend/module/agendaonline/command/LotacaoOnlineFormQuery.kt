/*
 * Streams online-agenda forms for lotação records in batches, queried with Querydsl through the
 * shared DAO. execute asks getPagination for the lowest and highest matching lotação id, then
 * walks that span's ranges lazily, calling getPage once per range as the sequence is consumed.
 * getPage joins each lotação to its professional, unit, municipality, CBO and optional team, then
 * builds forms whose horarios and fechamentos come from the two injected queries. The id set and
 * sync-state set filter both the span lookup and every page.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.command

import br.gov.bradebex.esus.util.MinMaxPagination
import br.ufsc.bridge.agendamento.api.envio.model.enums.AcaoSincronizacaoRegistro
import br.ufsc.bridge.agendamento.api.envio.model.enums.SituacaoAtivaAgendaOnline
import br.ufsc.bridge.agendamento.api.envio.model.lotacao.LotacaoOnlineForm
import br.ufsc.bridge.pec.backend.module.agendaonline.util.getSituacaoAtivaAgendaOnline
import br.ufsc.bridge.pec.backend.module.agendaonline.util.toAcaoSincronizacaoRegistroOnline
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.notBlank
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.model.agenda.agendaonline.SituacaoSincronizacaoAgendaOnlinePec
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude

import java.util.SortedSet
import java.util.TimeZone

import org.springframework.stereotype.Repository

/**
 * Keeps no state of its own; each query is built from a fresh dao.queryFactory().
 */
@Repository
class LotacaoOnlineFormQuery(
    private val fechamentoOnlineFormQuery: FechamentoOnlineFormQuery,
    private val horarioOnlineFormQuery: HorarioOnlineFormQuery,
    private val dao: DAO,
) {

    /**
     * Returns a lazy sequence, so no page query runs until the caller iterates; a null lotacoesIds
     * applies no id filter.
     */
    fun execute(
        lotacoesIds: SortedSet<Long>?,
        situacoesSincronizacao: Set<SituacaoSincronizacaoAgendaOnlinePec> = emptySet(),
        batchSize: Int,
    ): Sequence<List<LotacaoOnlineForm>> {
        // Larger values fail with IllegalArgumentException before any query runs.
        require(batchSize <= 1000) { "O tamanho do batch não pode ser maior que 1000" }
        val pagination = getPagination(lotacoesIds, situacoesSincronizacao, batchSize)
        // A null pagination, when no lotação matches the filters, yields an empty sequence.
        return pagination
            ?.asSequence()
            ?.mapNotNull { range ->
                val set = lotacoesIds?.subSet(range.from, range.to + 1)
                // subSet excludes its upper bound, hence range.to + 1: with ids {5, 12, 2003} and
                // a range from 5 to 1004, subSet(5, 1005) gives {5, 12}, while a range from 1005
                // to 1500 gives nothing and is skipped without a query. With null lotacoesIds
                // every range is queried.
                if (!lotacoesIds.isNullOrEmpty() && set.isNullOrEmpty()) return@mapNotNull null
                getPage(
                    set,
                    situacoesSincronizacao,
                    range.from,
                    range.to
                )
            }
            ?: sequenceOf()
    }

    /**
     * Each returned row triggers the horarios and fechamentos queries, so a page of n rows runs 2n
     * + 1 queries.
     */
    private fun getPage(
        lotacoesIds: Set<Long>?,
        situacoesSincronizacao: Set<SituacaoSincronizacaoAgendaOnlinePec>,
        from: Long,
        to: Long
    ): List<LotacaoOnlineForm> {
        val queryFactory = dao.queryFactory()

        val query = SelectBuilder(LotacaoOnlineFormDto::class).apply {
            bind(QLotacao.lotacao.id, LotacaoOnlineFormDto::idLotacaoPecOrigem)
            bind(QProfissional.profissional.cns, LotacaoOnlineFormDto::cnsProfissional)
            bind(QUnidadeSaude.unidadeSaude.cnes, LotacaoOnlineFormDto::cnes)
            bind(QProfissional.profissional.cpf, LotacaoOnlineFormDto::cpfProfissional)
            bind(QCbo.cbo.cbo2002, LotacaoOnlineFormDto::coCbo2002)
            bind(QLocalidade.localidade.ibge, LotacaoOnlineFormDto::coIbge)
            bind(QEquipe.equipe.ine, LotacaoOnlineFormDto::ine)
            bind(QEquipe.equipe.nome, LotacaoOnlineFormDto::nomeEquipe)
            // Both flags are converted only when present; a null column leaves the enum field
            // null.
            convert(cbind(QLotacao.lotacao.registroAtivoAgendaOnline, LotacaoOnlineFormDto::situacaoAtiva)) {
                it.notNull { ativo -> getSituacaoAtivaAgendaOnline(ativo) }
            }
            convert(cbind(QLotacao.lotacao.situacaoSincronizacao, LotacaoOnlineFormDto::acaoSincronizacaoRegistro)) {
                it?.toAcaoSincronizacaoRegistroOnline()
            }
        }.build()

        // Inner joins drop any lotação lacking a professional, unit, municipality on the unit's
        // address, or CBO; equipe is a left join, so ine and nomeEquipe may be null. between is
        // inclusive at both ends.
        return queryFactory
            .select(query)
            .from(QLotacao.lotacao)
            .join(QLotacao.lotacao.profissional(), QProfissional.profissional)
            .join(QLotacao.lotacao.unidadeSaude(), QUnidadeSaude.unidadeSaude)
            .join(QUnidadeSaude.unidadeSaude.endereco().municipio(), QLocalidade.localidade)
            .join(QLotacao.lotacao.cbo(), QCbo.cbo)
            .leftJoin(QLotacao.lotacao.equipe(), QEquipe.equipe)
            .where(QLotacao.lotacao.id.between(from, to))
            .where(situacoesSincronizacao.isNotEmpty { QLotacao.lotacao.situacaoSincronizacao.`in`(it) })
            .where(lotacoesIds.isNotEmpty { QLotacao.lotacao.id.`in`(it) })
            .fetch()
            .map {
                LotacaoOnlineForm().apply {
                    idLotacaoPecOrigem = it.idLotacaoPecOrigem
                    cnes = it.cnes
                    cnsProfissional = it.cnsProfissional
                    cpfProfissional = it.cpfProfissional
                    coCbo2002 = it.coCbo2002
                    // drops the last character of the IBGE code
                    coIbge = it.coIbge.notBlank { codigoIbge -> codigoIbge.substring(0, codigoIbge.length - 1) }
                    ine = it.ine
                    nomeEquipe = it.nomeEquipe
                    situacaoAtiva = it.situacaoAtiva
                    acaoSincronizacaoRegistro = it.acaoSincronizacaoRegistro
                    // The JVM default zone at call time, identical for every form.
                    timeZone = TimeZone.getDefault().id
                    // Both nested lists get the same sync-state filter and are capped at 100
                    // entries per lotação.
                    horarios =
                        horarioOnlineFormQuery.execute(it.idLotacaoPecOrigem, situacoesSincronizacao, limit = 100)
                    fechamentos =
                        fechamentoOnlineFormQuery.execute(
                            it.idLotacaoPecOrigem,
                            situacoesSincronizacao,
                            limit = 100
                        )
                }
            }
    }

    /**
     * Returns null when no lotação passes the filters.
     */
    private fun getPagination(
        lotacoesIds: Set<Long>?,
        situacoesSincronizacao: Set<SituacaoSincronizacaoAgendaOnlinePec>,
        batchSize: Int
    ): MinMaxPagination? {
        // One min/max query runs per chunk of 1000 ids, so 2500 ids give three queries.
        return (lotacoesIds
            .isNotEmpty { it.chunked(1000) }
            // a single null chunk queries without filtering by id
            ?: listOf(null))
            .mapNotNull { lotacoesIdsChunk ->
                dao.queryFactory()
                    .select(QLotacao.lotacao.id.min(), QLotacao.lotacao.id.max())
                    .from(QLotacao.lotacao)
                    .let { query ->
                        query.where(situacoesSincronizacao.isNotEmpty { QLotacao.lotacao.situacaoSincronizacao.`in`(it) })
                        query.where(lotacoesIdsChunk.notNull { QLotacao.lotacao.id.`in`(it) })
                        query.fetchOne()
                    }
            }
            .filter {
                // MIN and MAX come back null for a chunk with no matching row, so such results are
                // dropped before the non-null assertions below.
                it.get(QLotacao.lotacao.id.min()) != null
                        && it.get(QLotacao.lotacao.id.max()) != null
            }
            .map {
                it.get(QLotacao.lotacao.id.min())!! to it.get(QLotacao.lotacao.id.max())!!
            }
            .isNotEmpty {
                // Merges chunks into one span: results (5, 900) and (1200, 2003) give 5 to 2003,
                // split by batchSize.
                MinMaxPagination(
                    it.map { it.first.toLong() }.min(),
                    it.map { it.second.toLong() }.max(),
                    batchSize
                )
            }
    }

    /**
     * Row shape filled by the SelectBuilder bindings in getPage.
     */
    @Suppress("unused")
    data class LotacaoOnlineFormDto(
        val idLotacaoPecOrigem: Long,
        val cnes: String,
        val cnsProfissional: String,
        val cpfProfissional: String,
        val coCbo2002: String,
        val coIbge: String?,
        val ine: String?,
        val nomeEquipe: String?,
        val situacaoAtiva: SituacaoAtivaAgendaOnline?,
        val acaoSincronizacaoRegistro: AcaoSincronizacaoRegistro?
    )

}
