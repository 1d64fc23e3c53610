/*
 * Returns the TipoRegistroHistoricoClinicoEnum values, optionally narrowed by a text filter,
 * without touching the database. It holds no state, and the filtering runs in memory over the enum
 * constants.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.command

import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.TiposRegistroHistoricoQueryInput
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.TipoRegistroHistoricoClinicoEnum
import br.ufsc.bridge.pec.backend.util.notBlank
import br.ufsc.bridge.pec.backend.util.toFilter

import org.springframework.stereotype.Repository

@Repository
class TiposRegistroQuery {
    fun execute(filter: TiposRegistroHistoricoQueryInput): List<TipoRegistroHistoricoClinicoEnum> {
        // Starts from all constants in declaration order, which is also the result when the query
        // is blank.
        var tiposRegistro = TipoRegistroHistoricoClinicoEnum.values().toList()

        filter.query.notBlank {
            // The query is transformed with toFilter before the substring check against each
            // constant's nomeFiltro, and the surviving constants keep their enum order.
            tiposRegistro = tiposRegistro.filter {  tipoRegistro -> tipoRegistro.nomeFiltro.contains(it.toFilter()) }
        }

        return tiposRegistro
    }
}
