/*
 * A batch loader that fetches SISREG specialties by their primary key.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader

import br.gov.bradebex.esus.model.res.EspecialidadeSisreg
import br.gov.bradebex.esus.model.res.q4.QEspecialidadeSisreg
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

/**
 * A Spring bean, so loaders can be obtained by type.
 */
@Component
class EspecialidadeSisregByIdLoader(private val dao: DAO) : Loader<Long, EspecialidadeSisreg> {
    /**
     * One IN query per batch. Unknown ids are absent from the map.
     */
    override fun execute(keys: Set<Long>): Map<Long, EspecialidadeSisreg> =
        dao.queryFactory().selectFrom(QEspecialidadeSisreg.especialidadeSisreg)
            .where(QEspecialidadeSisreg.especialidadeSisreg.id.`in`(keys)).fetch().associateBy { it.id }
}
