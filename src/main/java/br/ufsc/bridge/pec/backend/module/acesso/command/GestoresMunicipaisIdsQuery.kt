/*
 * Builds a Querydsl id query over municipal manager accesses and adds each optional filter to it
 * only when its value is given.
 */
package br.ufsc.bridge.pec.backend.module.acesso.command

import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade
import br.ufsc.bridge.pec.model.papel.q4.QGestorMunicipal
import org.springframework.stereotype.Repository

@Repository
class GestoresMunicipaisIdsQuery(
        private val dao: DAO
) {
    /**
     * Both filters are optional and combine with AND; with neither given, every gestor municipal
     * id is returned.
     */
    fun execute(ufId: Long? = null, municipioId: Long? = null): List<Long> {
        val query = dao.queryFactory()
                .select(QGestorMunicipal.gestorMunicipal.id)
                .from(QGestorMunicipal.gestorMunicipal)

        // The query is mutated in place, so the Localidade join is added only when a UF filter
        // needs it.
        ufId.notNull {
            // The UF lives on the município's Localidade, so it is reached by joining Localidade
            // on the access's localidade id.
            query
                    .innerJoin(QLocalidade.localidade).on(
                            QLocalidade.localidade.id.eq(QGestorMunicipal.gestorMunicipal.localidade().id)
                    )
                    .where(QLocalidade.localidade.uf().id.eq(it))
        }

        municipioId.notNull {
            // With both filters, a município outside the given UF yields an empty list, since both
            // conditions must hold.
            query.where(QGestorMunicipal.gestorMunicipal.localidade().id.eq(it))
        }

        return query.fetch()
    }
}
