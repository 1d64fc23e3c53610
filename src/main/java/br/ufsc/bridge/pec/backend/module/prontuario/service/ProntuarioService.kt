/*
 * Reads citizens' records (prontuários) with QueryDSL on the shared DAO, creates one when a
 * citizen has none, and resolves the group record that unified citizens share. Single lookups
 * throw EntityNotFoundException when nothing matches. Batch lookups return an empty result
 * straight away for an empty id set, without querying. Group records are reached either through
 * each record's prontuarioGrupo or through ProntuarioGrupoByProntuarioId.
 */
package br.ufsc.bridge.pec.backend.module.prontuario.service

import br.gov.bradebex.esus.model.res.Prontuario
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.module.prontuario.command.ProntuarioCreate
import br.ufsc.bridge.pec.backend.module.prontuario.command.ProntuarioGrupoByProntuarioId
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao

import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * The citizen's record (prontuário): each citizen has one; records of unified citizens point at
 * the master's record (the group), and a record with no other is its own group.
 */
@Service
class ProntuarioService(
    private val dao: DAO,
    private val prontuarioCreate: ProntuarioCreate,
    private val prontuarioGrupoByProntuarioId: ProntuarioGrupoByProntuarioId,
) {

    /**
     * Every query here uses this one root path. getProntuariosGrupoByProntuarioIds adds a second,
     * separately named alias for the joined group.
     */
    private val prontuario = QProntuario.prontuario

    /**
     * The citizen's record, made (as its own group) on first use.
     */
    @Transactional
    fun loadOrCreateProntuarioByIdCidadao(cidadaoId: Long): Prontuario =
        dao.queryFactory().selectFrom(prontuario)
            .where(prontuario.cidadao().id.eq(cidadaoId))
            .orderBy(prontuario.id.asc())
            .fetchFirst()
            ?: prontuarioCreate.execute(cidadaoId)

    /**
     * When no row matches, fetchOne gives null, which becomes EntityNotFoundException with the id
     * in the message.
     */
    fun getProntuarioById(prontuarioId: Long): Prontuario =
        dao.queryFactory().selectFrom(prontuario)
            .where(prontuario.id.eq(prontuarioId))
            .fetchOne()
            ?: throw EntityNotFoundException("Prontuário de id $prontuarioId não encontrado.")

    /**
     * Ids without a record are simply absent from the list; no error is raised.
     */
    fun getProntuarioByIds(prontuarioIds: Set<Long>): List<Prontuario> =
        if (prontuarioIds.isEmpty()) emptyList()
        else dao.queryFactory().selectFrom(prontuario).where(prontuario.id.`in`(prontuarioIds)).fetch()

    /**
     * Each citizen's record, by citizen id; citizens with none are left out.
     */
    fun getProntuarioByCidadaoId(cidadaoIds: Collection<Long>): Map<Long, Prontuario> =
        if (cidadaoIds.isEmpty()) emptyMap()
        else dao.queryFactory().selectFrom(prontuario)
            .where(prontuario.cidadao().id.`in`(cidadaoIds))
            .fetch()
            .associateBy { it.cidadaoId }

    /**
     * The group (master record) ids of the given records.
     */
    fun getProntuarioGrupoIdsByProntuarioIds(prontuarioIds: Set<Long>): Set<Long> =
        if (prontuarioIds.isEmpty()) emptySet()
        else dao.queryFactory().select(prontuario.prontuarioGrupo().id).from(prontuario)
            .where(prontuario.id.`in`(prontuarioIds))
            .fetch()
            .filterNotNull()
            .toSet()

    /**
     * The group (master) records of the given records.
     */
    fun getProntuariosGrupoByProntuarioIds(prontuarioIds: Set<Long>): List<Prontuario> {
        // Same short-circuit as the other batch lookups: no query runs for an empty set.
        if (prontuarioIds.isEmpty()) return emptyList()
        // A second alias is needed because the query selects the joined group while filtering on
        // the member records. selectDistinct then collapses members of one group, so three records
        // sharing one master give a single Prontuario.
        val prontuarioGrupo = QProntuario("prontuarioGrupo")
        return dao.queryFactory().selectDistinct(prontuarioGrupo).from(prontuario)
            .join(prontuario.prontuarioGrupo(), prontuarioGrupo)
            .where(prontuario.id.`in`(prontuarioIds))
            .fetch()
    }

    /**
     * Unlike the batch group lookup, this delegates to ProntuarioGrupoByProntuarioId and turns its
     * null into EntityNotFoundException.
     */
    fun prontuarioGrupoByProntuarioId(prontuarioId: Long): Prontuario =
        prontuarioGrupoByProntuarioId.execute(prontuarioId)
            ?: throw EntityNotFoundException("Prontuário de id $prontuarioId não encontrado.")

    /**
     * The records of the citizens with this CNS.
     */
    fun getProntuariosByCns(cns: String): List<Prontuario> =
        dao.queryFactory().selectFrom(prontuario)
            .join(prontuario.cidadao(), QCidadao.cidadao)
            .where(QCidadao.cidadao.cns.eq(cns))
            .fetch()
}
