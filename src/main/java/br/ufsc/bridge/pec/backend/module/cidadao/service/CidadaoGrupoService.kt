/*
 * Maintains the group rows that tie each citizen to a master citizen and keep searchable copies of
 * CPF and CNS. updateLastCidadaoGrupo creates or refreshes a citizen's own row from the entity.
 * The remove methods clear documents across a whole group, which they locate through masterId. The
 * readers find rows by document, by member, by master or by row id.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.service

import br.gov.bradebex.esus.model.cds.cadastroindividual.q4.QCdsCadastroIndividual.cdsCadastroIndividual
import br.gov.bradebex.esus.model.res.CidadaoGrupo
import br.gov.bradebex.esus.model.res.q4.QCidadaoGrupo.cidadaoGrupo
import br.ufsc.bridge.pec.backend.module.cidadao.model.FiltroCpfCnsInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import com.querydsl.core.BooleanBuilder
import com.querydsl.jpa.JPAExpressions
import org.springframework.stereotype.Service
import java.util.Date

/**
 * The citizens' groups: each citizen has a row that names the master of its group (itself until unified with
 * another) and carries the documents (CPF, CNS) by which the group is found.
 */
@Service
class CidadaoGrupoService(private val dao: DAO) {

    /**
     * Brings the citizen's own row up to its current CPF, CNS and last form, making the row (the citizen its own
     * master) when there is none.
     */
    fun updateLastCidadaoGrupo(cidadaoId: Long) {
        val cidadao = dao.safeFind(Cidadao::class.java, cidadaoId)
        // A missing row is made with the citizen as its own master and persisted at once, so the
        // assignments below work the same for a new row and an existing one.
        val grupo = dao.queryFactory().selectFrom(cidadaoGrupo).where(cidadaoGrupo.cidadao().id.eq(cidadaoId)).fetchFirst()
            ?: CidadaoGrupo().apply {
                this.cidadao = cidadao
                cidadaoMaster = cidadao
                // The origin of the last form is copied only when the row is first made; an
                // existing row keeps the origin it already has.
                uuidOrigemFicha = cidadao.uuidUltimaFicha?.let { uuid ->
                    dao.queryFactory().select(cdsCadastroIndividual.uuidOrigem).from(cdsCadastroIndividual)
                        .where(cdsCadastroIndividual.uuid.eq(uuid)).fetchFirst()
                }
                dao.persist(this)
            }
        // Documents are copied even when null, so clearing a citizen's CPF clears it on the row
        // too. No save call follows these assignments.
        grupo.cpf = cidadao.cpf
        grupo.cns = cidadao.cns
        grupo.uuidUltimaFicha = cidadao.uuidUltimaFicha
        grupo.dataAtualizacao = Date()
    }

    /**
     * Drops these CPFs from the rows of the citizen's group (the documents no longer find the group).
     */
    fun removeCPFsFromGroup(cidadaoId: Long, cpfs: Set<String>) {
        // The group is found through the citizen's master, so every member's row loses the CPF.
        // Values are trimmed before comparing, but stored values are not. As a bulk update, this
        // does not change CidadaoGrupo entities already loaded in the session.
        dao.queryFactory().update(cidadaoGrupo).setNull(cidadaoGrupo.cpf)
            .where(cidadaoGrupo.cidadaoMaster().id.eq(masterId(cidadaoId)), cidadaoGrupo.cpf.`in`(cpfs.map { it.trim() }))
            .execute()
    }

    fun removeCNSsFromGroup(cidadaoId: Long, cnss: Set<String>) {
        // As with CPFs, all rows of the group are updated in one bulk statement.
        dao.queryFactory().update(cidadaoGrupo).setNull(cidadaoGrupo.cns)
            .where(cidadaoGrupo.cidadaoMaster().id.eq(masterId(cidadaoId)), cidadaoGrupo.cns.`in`(cnss.map { it.trim() }))
            .execute()
    }

    fun loadCidadaoGrupoByCpfCns(filtro: FiltroCpfCnsInput): List<CidadaoGrupo> {
        // Matching either document is enough. With none given, no query is run, since an empty
        // builder would match every row.
        val documentos = BooleanBuilder()
        filtro.cpf?.takeIf { it.isNotBlank() }?.let { documentos.or(cidadaoGrupo.cpf.eq(it)) }
        filtro.cns?.takeIf { it.isNotBlank() }?.let { documentos.or(cidadaoGrupo.cns.eq(it)) }
        if (!documentos.hasValue()) return emptyList()
        return dao.queryFactory().selectFrom(cidadaoGrupo).where(documentos).fetch()
    }

    /**
     * Every row of the groups these citizens belong to.
     */
    fun getTodosCidadaoGrupoByCidadaoId(cidadaoIds: Set<Long>): List<CidadaoGrupo> =
        if (cidadaoIds.isEmpty()) emptyList()
        else dao.queryFactory().selectFrom(cidadaoGrupo)
            .where(
                cidadaoGrupo.cidadaoMaster().id.`in`(
                    JPAExpressions.select(cidadaoGrupo.cidadaoMaster().id).from(cidadaoGrupo)
                        .where(cidadaoGrupo.cidadao().id.`in`(cidadaoIds))
                )
            )
            .fetch()

    /**
     * Looks rows up by their own id, not by citizen id.
     */
    fun getCidadaoGrupoByIds(ids: Set<Long>): List<CidadaoGrupo> =
        dao.queryFactory().selectFrom(cidadaoGrupo).where(cidadaoGrupo.id.`in`(ids)).fetch()

    fun getTodosCidadaoGrupoByCidadaoMasterId(cidadaoMasterId: Long): List<CidadaoGrupo> =
        dao.queryFactory().selectFrom(cidadaoGrupo).where(cidadaoGrupo.cidadaoMaster().id.eq(cidadaoMasterId)).fetch()

    /**
     * The CNSs found in the groups of these masters, each once.
     */
    fun getCnsByCidadaoMasterIds(cidadaoMasterIds: List<Long>): List<String> =
        if (cidadaoMasterIds.isEmpty()) emptyList()
        else dao.queryFactory().select(cidadaoGrupo.cns).from(cidadaoGrupo)
            .where(cidadaoGrupo.cidadaoMaster().id.`in`(cidadaoMasterIds), cidadaoGrupo.cns.isNotNull)
            .distinct().fetch()

    /**
     * A citizen with no group row counts as its own master. For example, citizen 42 without a row
     * yields 42, so the removals then touch only rows mastered by 42.
     */
    private fun masterId(cidadaoId: Long): Long = dao.queryFactory().select(cidadaoGrupo.cidadaoMaster().id).from(cidadaoGrupo)
        .where(cidadaoGrupo.cidadao().id.eq(cidadaoId)).fetchFirst() ?: cidadaoId
}
