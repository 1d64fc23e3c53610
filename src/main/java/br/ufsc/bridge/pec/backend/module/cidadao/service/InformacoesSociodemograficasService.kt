/*
 * Loads sociodemographic records and their deficiencies by sets of ids, and copies them from one
 * citizen to another. duplicate loads the source citizen's records and persists a copy of each. It
 * then loads that record's deficiencies and links each one to the copy.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.service

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.cidadao.InformacoesSociodemograficas
import br.ufsc.bridge.pec.model.cidadao.RLInformacoesSociodemograficasDeficiencia
import br.ufsc.bridge.pec.model.cidadao.q4.QDeficiencia.deficiencia
import br.ufsc.bridge.pec.model.cidadao.q4.QInformacoesSociodemograficas.informacoesSociodemograficas
import br.ufsc.bridge.pec.model.cidadao.q4.QRLInformacoesSociodemograficasDeficiencia.rLInformacoesSociodemograficasDeficiencia
import org.springframework.stereotype.Service

@Service
class InformacoesSociodemograficasService(private val dao: DAO) {

    /**
     * An empty set returns an empty list without running a query, so no empty IN clause is ever
     * built.
     */
    fun loadByCidadaoIds(cidadaoIds: Set<Long>): List<InformacoesSociodemograficas> =
        if (cidadaoIds.isEmpty()) emptyList()
        else dao.queryFactory().selectFrom(informacoesSociodemograficas)
            .where(informacoesSociodemograficas.cidadao().id.`in`(cidadaoIds)).fetch()

    /**
     * The deficiencies declared in the given sociodemographic records, each with its kind loaded.
     */
    fun loadDeficienciasByInformacoesSociodemograficasIds(ids: Set<Long>): List<RLInformacoesSociodemograficasDeficiencia> =
        if (ids.isEmpty()) emptyList()
        else dao.queryFactory().selectFrom(rLInformacoesSociodemograficasDeficiencia)
            .innerJoin(rLInformacoesSociodemograficasDeficiencia.deficiencia(), deficiencia).fetchJoin()
            .where(rLInformacoesSociodemograficasDeficiencia.informacoesSociodemograficas().id.`in`(ids)).fetch()

    /**
     * Gives the new citizen a copy of each sociodemographic record of the citizen, with its deficiencies.
     */
    fun duplicate(cidadaoId: Long, novoCidadaoId: Long) {
        // Each source record gets its own copy; a citizen with no records gets nothing.
        loadByCidadaoIds(setOf(cidadaoId)).forEach { origem ->
            val copia = InformacoesSociodemograficas().apply {
                // getReference links the copy to the new citizen by id without loading that
                // citizen.
                cidadao = dao.getReference(Cidadao::class.java, novoCidadaoId)
                possuiDeficiencia = origem.possuiDeficiencia
                isMembroComunidadeTradicional = origem.isMembroComunidadeTradicional
                povoComunidadeTradicional = origem.povoComunidadeTradicional
            }
            // Persisted before its deficiencies, so each link made below can point to it.
            dao.persist(copia)
            // Queried once per record with a one-element set, so a citizen with n records runs n
            // deficiency queries. Each link is a new row; only its deficiencia is shared with the
            // source.
            loadDeficienciasByInformacoesSociodemograficasIds(setOf(origem.id)).forEach {
                dao.persist(RLInformacoesSociodemograficasDeficiencia().apply { informacoesSociodemograficas = copia; deficiencia = it.deficiencia })
            }
        }
    }
}
