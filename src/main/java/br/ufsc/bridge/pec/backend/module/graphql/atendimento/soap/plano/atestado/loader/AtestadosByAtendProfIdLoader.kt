/*
 * A batch loader that finds the certificates of many professional attendances. Keys with no rows
 * get an empty value.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.atestado.loader

import br.gov.bradebex.esus.model.res.atestado.Atestado
import br.gov.bradebex.esus.model.res.atestado.q4.QAtestado.atestado
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component
import java.util.function.Supplier

/**
 * The certificates issued in each atendimento profissional; an attendance without any gets an empty list.
 */
@Component
class AtestadosByAtendProfIdLoader(private val dao: DAO) : Loader<Long, List<Atestado>> {

    /**
     * Rows are sorted by id, ascending, so each list keeps the order in which the certificates
     * were created. An attendance with none is missing from the grouped map.
     */
    override fun execute(keys: Set<Long>): Map<Long, List<Atestado>> =
        dao.queryFactory().selectFrom(atestado)
            .where(atestado.atendimentoProfissional().id.`in`(keys))
            .orderBy(atestado.id.asc())
            .fetch()
            .groupBy { it.atendimentoProfissional.id }

    /**
     * Supplies the value the Loader uses for keys left out of the map, so the client gets an empty
     * list instead of null.
     */
    override fun getEmptyValue(): Supplier<List<Atestado>> = Supplier { emptyList() }
}
