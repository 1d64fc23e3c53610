/*
 * Reads and updates professional attendances through Querydsl on the shared DAO, and hands paging
 * and a few specialised lookups to injected query objects. The queries need finished attendances
 * and fetch the first row of a descending order, so each lookup returns one attendance or null.
 * Rectification is found by the professional attendance's uuid rather than its id. The draft save
 * writes the intern's draft first and then switches the parent attendance to awaiting review, both
 * in one transaction, so either both changes are kept or neither is.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.service

import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.saudebucal.command.AtendimentosSaudeBucalByCidadaosIdsQuery
import br.gov.bradebex.esus.enums.StatusAtendimentoProfissionalDbEnum
import br.gov.bradebex.esus.enums.StatusRevisaoAtendimentoDbEnum
import br.gov.bradebex.esus.model.res.Atendimento
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.RascunhoAtendimentoProfissional
import br.gov.bradebex.esus.model.res.StatusRevisaoAtendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.gov.bradebex.esus.model.res.q4.QRascunhoAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QRetificacaoAtendimento
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.atendimento.command.AtendimentosProfissionalPagingQuery
import br.ufsc.bridge.pec.backend.module.atendimento.command.UltimoAtendimentoProfissionalComMCAByProntuarioIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.estagio.command.LotacaoSupervisoraIdByEstagioIdQuery
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.model.AtendimentosProfissionalQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.model.EscutaOrPreAtendimentoOfAtendimentoInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.model.UltimoAtendimentoProfissionalFinalizadoQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.papel.AtorPapel
import br.ufsc.bridge.pec.model.papel.TipoAtorPapel

import com.querydsl.jpa.JPAExpressions

import java.time.ZoneId
import java.util.Date

import org.springframework.data.domain.Page
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * The professional attendances (the part of an attendance that one professional carries out).
 */
@Service
class AtendimentoProfissionalService(
    private val dao: DAO,
    private val pagingQuery: AtendimentosProfissionalPagingQuery,
    private val ultimoAtendimentoProfissionalComMCAByProntuarioIdQuery: UltimoAtendimentoProfissionalComMCAByProntuarioIdQuery,
    private val lotacaoSupervisoraIdByEstagioIdQuery: LotacaoSupervisoraIdByEstagioIdQuery,
    private val atendimentosSaudeBucalByCidadaosIdsQuery: AtendimentosSaudeBucalByCidadaosIdsQuery,
) {

    /**
     * Shared Querydsl path for the professional attendance entity, used as the root of the queries
     * below.
     */
    private val atendProf = QAtendimentoProfissional.atendimentoProfissional

    /**
     * Used by the rectification check and by the draft save when it has to create a new draft.
     */
    fun getById(id: Long): AtendimentoProfissional = dao.safeFind(AtendimentoProfissional::class.java, id)

    /** The professional attendances with the given ids, in one query; ids with no row are left out. */
    fun getByIds(ids: Set<Long>): List<AtendimentoProfissional> =
        dao.queryFactory().selectFrom(QAtendimentoProfissional.atendimentoProfissional)
            .where(QAtendimentoProfissional.atendimentoProfissional.id.`in`(ids))
            .fetch()

    /** Each citizen's latest finished attendance with one of the administrative procedures (SIGTAP codes). */
    fun getUltimoAtendimentoProfissionalByCidadaosIdsAndProcedimentosAdministrativos(
        cidadaosIds: Set<Long>,
        codigos: Set<String>,
    ): Map<Long, AtendimentoProfissional> =
        atendimentosSaudeBucalByCidadaosIdsQuery.atendimentosByProcedimentosAdministrativos(cidadaosIds, codigos)
            .mapValues { (_, atendimentos) -> atendimentos.first() }

    /**
     * Only delegates; the filter and unit restriction are applied inside the paging query.
     */
    fun getPage(filter: AtendimentosProfissionalQueryInput, unidadeSaudeId: Long): Page<AtendimentoProfissional> =
        pagingQuery.getPage(filter, unidadeSaudeId)

    /**
     * The finished initial listening (or pre-attendance) of the attendance on the given day, or
     * null when it had none.
     */
    fun getEscutaOrPreAtendimentoOfAtendimento(filter: EscutaOrPreAtendimentoOfAtendimentoInput): Long? {
        // The day is bounded in the server's default time zone, so the same date can cover
        // different instants on servers set to different zones.
        val zone = ZoneId.systemDefault()
        // For a date D, inicio is D at 00:00 and fim is D+1 at 00:00, so the range is [inicio,
        // fim) and covers the whole day once.
        val inicio = Date.from(filter.dataAtendimentoProfissional.atStartOfDay(zone).toInstant())
        val fim = Date.from(filter.dataAtendimentoProfissional.plusDays(1).atStartOfDay(zone).toInstant())
        // Of the finished initial-listening rows of this attendance that started that day, the one
        // that ended last wins; fetchFirst yields null when none match.
        return dao.queryFactory().select(atendProf.id).from(atendProf)
            .where(atendProf.atendimento().id.eq(filter.atendimentoId))
            .where(atendProf.tipoAtendimentoProfissional().id.eq(TipoAtendimentoProfissionalEnum.ESCUTA_INICIAL.id))
            .where(atendProf.statusAtendimentoProfissional().id.eq(StatusAtendimentoProfissionalDbEnum.ATENDIMENTO_FINALIZADO.id))
            .where(atendProf.dataHorarioInicio.goe(inicio), atendProf.dataHorarioInicio.lt(fim))
            .orderBy(atendProf.dataHorarioFim.desc())
            .fetchFirst()
    }

    /**
     * The citizen's last finished professional attendance (any record of the citizen's group),
     * not cancelled; only the ones that write the record's evolution (not initial listening,
     * vaccination or eligibility assessment) when asked.
     */
    fun ultimoAtendimentoProfissionalCidadao(input: UltimoAtendimentoProfissionalFinalizadoQueryInput): AtendimentoProfissional? {
        // Two aliases of the same entity let the subquery join records to themselves: prontuario
        // is the citizen's own record, prontuarioGrupo is every record that shares its
        // coProntuarioGrupo.
        val prontuario = QProntuario("prontuarioCidadao")
        val prontuarioGrupo = QProntuario("prontuarioGrupoCidadao")
        // A null stCancelado counts as not cancelled. Ordering by end time and then by id
        // descending makes the pick deterministic when two attendances ended at the same moment.
        val query = dao.queryFactory().selectFrom(atendProf)
            .join(atendProf.atendimento(), QAtendimento.atendimento)
            .where(
                QAtendimento.atendimento.prontuarioId.`in`(
                    JPAExpressions.select(prontuarioGrupo.id).from(prontuario, prontuarioGrupo)
                        .where(prontuario.cidadaoId.eq(input.cidadaoId))
                        .where(prontuarioGrupo.coProntuarioGrupo.eq(prontuario.coProntuarioGrupo)),
                ),
            )
            .where(atendProf.statusAtendimentoProfissional().id.eq(StatusAtendimentoProfissionalDbEnum.ATENDIMENTO_FINALIZADO.id))
            .where(atendProf.stCancelado.isFalse.or(atendProf.stCancelado.isNull))
            .orderBy(atendProf.dataHorarioFim.desc(), atendProf.id.desc())
        // The query is only built here and runs at fetchFirst, so a condition added after orderBy
        // still applies.
        if (input.onlyAtendimentosEvoluemProntuario) {
            query.where(atendProf.tipoAtendimentoProfissional().id.notIn(TIPOS_NAO_EVOLUEM_PRONTUARIO))
        }
        // Null when the citizen's group has no matching attendance.
        return query.fetchFirst()
    }

    /**
     * Only delegates; what counts as "with MCA" lives in the query object.
     */
    fun ultimoAtendimentoProfissionalComMCAByProntuarioId(prontuarioId: Long): AtendimentoProfissional? =
        ultimoAtendimentoProfissionalComMCAByProntuarioIdQuery.execute(prontuarioId)

    /**
     * Whether the professional attendance was replaced by a rectification.
     */
    fun isRetificadoByAtendimentoProfissionalId(atendimentoProfissionalId: Long): Boolean {
        // An attendance without a uuid can never appear as rectified, so it returns false without
        // querying.
        val uuid = getById(atendimentoProfissionalId).uuid ?: return false
        return dao.queryFactory().select(QRetificacaoAtendimento.retificacaoAtendimento.id).from(QRetificacaoAtendimento.retificacaoAtendimento)
            .where(QRetificacaoAtendimento.retificacaoAtendimento.uuidAtendimentoProfissionalRetificado.eq(uuid))
            .fetchFirst() != null
    }

    /**
     * Keeps the intern's draft and sends the attendance for review by the supervising professional,
     * who becomes its responsible.
     */
    @Transactional
    fun salvarRascunhoParaAprovacao(atendimentoProfissionalId: Long, rascunho: String, atendimentoId: Long, principal: UserPrincipal) {
        // The attendance's existing draft is reused and overwritten. A new draft is created,
        // linked to the professional attendance, only when none exists, and only then is the
        // professional attendance loaded.
        val rascunhoAtual = dao.queryFactory().selectFrom(QRascunhoAtendimentoProfissional.rascunhoAtendimentoProfissional)
            .where(QRascunhoAtendimentoProfissional.rascunhoAtendimentoProfissional.atendimentoProfissional().id.eq(atendimentoProfissionalId))
            .fetchFirst()
            ?: RascunhoAtendimentoProfissional().also { it.atendimentoProfissional = getById(atendimentoProfissionalId) }
        // The whole draft text is replaced; nothing from the previous draft is merged.
        rascunhoAtual.rascunho = rascunho
        dao.persist(rascunhoAtual)

        val atendimento = dao.safeFind(Atendimento::class.java, atendimentoId)
        // The status moves to awaiting review for every caller. Only the responsible changes
        // according to the access type.
        atendimento.statusRevisaoAtendimento =
            dao.getReference(StatusRevisaoAtendimento::class.java, StatusRevisaoAtendimentoDbEnum.AGUARDANDO_REVISAO.id)
        // For intern access only, the current responsible is kept in responsavelAnteriorId before
        // the supervising lotação, looked up from the intern's access id, takes its place.
        if (principal.acesso.tipoAcesso == TipoAtorPapel.ESTAGIO) {
            atendimento.responsavelAnteriorId = atendimento.responsavelId
            atendimento.responsavel = dao.getReference(AtorPapel::class.java, lotacaoSupervisoraIdByEstagioIdQuery.execute(principal.acesso.id))
        }
        // Persisted in the same transaction as the draft above.
        dao.persist(atendimento)
    }

    companion object {
        /**
         * Types left out when onlyAtendimentosEvoluemProntuario is set: initial listening,
         * vaccination and eligibility assessment.
         */
        private val TIPOS_NAO_EVOLUEM_PRONTUARIO = listOf(
            TipoAtendimentoProfissionalEnum.ESCUTA_INICIAL.id,
            TipoAtendimentoProfissionalEnum.VACINACAO.id,
            TipoAtendimentoProfissionalEnum.AVALIACAO_ELEGIBILIDADE.id,
        )
    }
}
