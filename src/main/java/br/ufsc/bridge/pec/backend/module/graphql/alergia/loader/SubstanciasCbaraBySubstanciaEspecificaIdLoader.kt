/*
 * Loads specific allergy substance details for a batch of specific-substance ids in one query.
 * Each specific substance is inner-joined to its linked CBARA substance record, and the joined
 * columns are projected straight into SubstanciaEspecificaAlergiaDto. The results are then indexed
 * by the specific substance's id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.alergia.loader

import br.ufsc.bridge.pec.backend.module.alergia.model.SubstanciaEspecificaAlergiaDto
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.alergia.q4.QSubstanciaCbaraAlergia
import br.ufsc.bridge.pec.model.alergia.q4.QSubstanciaEspecificaAlergia
import org.springframework.stereotype.Component

@Component
class SubstanciasCbaraBySubstanciaEspecificaIdLoader(private val dao: DAO) : Loader<Long, SubstanciaEspecificaAlergiaDto> {

    /**
     * Ids with no row, or whose substance has no linked CBARA row because of the inner join, get
     * no entry in the map. If several rows shared an id, associateBy would keep the last one.
     */
    override fun execute(keys: Set<Long>): Map<Long, SubstanciaEspecificaAlergiaDto> {
        return dao.queryFactory()
            .select(select(SubstanciaEspecificaAlergiaDto::class) {
                bind(
                    QSubstanciaEspecificaAlergia.substanciaEspecificaAlergia.id,
                    SubstanciaEspecificaAlergiaDto::id
                )
                // coSubstanciaEspecifica is filled from the CBARA substance's id, while the DTO's
                // own id comes from the specific substance.
                bind(
                    QSubstanciaCbaraAlergia.substanciaCbaraAlergia.id,
                    SubstanciaEspecificaAlergiaDto::coSubstanciaEspecifica
                )
                // The category enum is reached through the CBARA row's categoria relation, one
                // step further than the other bound columns.
                bind(
                    QSubstanciaCbaraAlergia.substanciaCbaraAlergia.categoria().categoriaSubstanciaAlergiaEnum,
                    SubstanciaEspecificaAlergiaDto::categoria
                )
                bind(
                    QSubstanciaCbaraAlergia.substanciaCbaraAlergia.nome,
                    SubstanciaEspecificaAlergiaDto::nome
                )
                bind(
                    QSubstanciaCbaraAlergia.substanciaCbaraAlergia.sinonimos,
                    SubstanciaEspecificaAlergiaDto::sinonimos
                )
            })
            .from(QSubstanciaEspecificaAlergia.substanciaEspecificaAlergia)
            .innerJoin(
                QSubstanciaEspecificaAlergia.substanciaEspecificaAlergia.substanciaCbara(),
                QSubstanciaCbaraAlergia.substanciaCbaraAlergia
            )
            .where(QSubstanciaEspecificaAlergia.substanciaEspecificaAlergia.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
    }
}
