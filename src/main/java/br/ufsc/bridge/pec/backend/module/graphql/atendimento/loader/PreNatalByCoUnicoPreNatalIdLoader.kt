/*
 * Loads the PreNatal rows whose coUnicoPreNatal is among the given keys and indexes them by that
 * value.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader

import br.gov.bradebex.esus.model.res.prenatal.PreNatal
import br.gov.bradebex.esus.model.res.prenatal.q4.QPreNatal.preNatal
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class PreNatalByCoUnicoPreNatalIdLoader(
    private val dao: DAO,
) : Loader<Long, PreNatal> {
    override fun execute(keys: Set<Long>): Map<Long, PreNatal> {
        // Keys with no match get no entry. Where several rows share a coUnicoPreNatal, the last
        // one fetched wins.
        return dao
            .queryFactory()
            .selectFrom(preNatal)
            .where(preNatal.coUnicoPreNatal.`in`(keys))
            .fetch()
            .associateBy { it.coUnicoPreNatal }
    }
}
