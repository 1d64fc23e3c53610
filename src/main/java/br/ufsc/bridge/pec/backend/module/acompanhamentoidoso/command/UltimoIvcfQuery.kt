/*
 * Fetches the IVCF with the latest dataResultado among prontuarios linked to a group. It joins
 * ivcf to its prontuario and that prontuario's prontuarioGrupo relation.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoidoso.command

import br.gov.bradebex.esus.model.res.ivcf.Ivcf
import br.gov.bradebex.esus.model.res.ivcf.q4.QIvcf.ivcf as qIvcf
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.gov.bradebex.esus.model.res.q4.QProntuario.prontuario as qProntuario
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * Query that fetches the Ivcf with the highest data_resultado for the given prontuario_grupo_id.
 */
@Repository
class UltimoIvcfQuery(private val dao: DAO) {
    /**
     * The argument is compared with the group prontuario's id, not with the id of the prontuario
     * that owns the IVCF. The result is null when no IVCF exists.
     */
    fun execute(prontuarioId: Long): Ivcf? {
        // This alias stands for the group-side prontuario, distinct from qProntuario.
        val prontuarioGrupo = QProntuario("prontuarioGrupo")

        // Descending dataResultado order plus fetchFirst returns the single newest row.
        return dao.queryFactory()
            .selectFrom(qIvcf)
            .join(qProntuario).on(qIvcf.prontuario().id.eq(qProntuario.id))
            .join(prontuarioGrupo).on(qProntuario.prontuarioGrupo().id.eq(prontuarioGrupo.id))
            .where(prontuarioGrupo.id.eq(prontuarioId))
            .orderBy(qIvcf.dataResultado.desc())
            .fetchFirst()
    }
}
