/*
 * Resolves the display fields of a specific allergy substance, which refers to an immunobiological
 * record, a substanciaCbara record, or both. Each field checks allergy view access first. It then
 * reads name, synonyms or abbreviation from whichever of the two records carries that field.
 */
package br.ufsc.bridge.pec.backend.module.graphql.alergia

import br.ufsc.bridge.pec.backend.module.graphql.alergia.common.checkAccessToAlergia
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.model.alergia.SubstanciaEspecificaAlergia
import br.ufsc.bridge.pec.model.enums.CategoriaSubstanciaAlergiaEnum

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class SubstanciaEspecificaAlergiaResolver : GraphQLResolver<SubstanciaEspecificaAlergia> {

    fun categoria(substancia: SubstanciaEspecificaAlergia, env: DataFetchingEnvironment): CategoriaSubstanciaAlergiaEnum {
        checkAccessToAlergia(env)
        // Assumes categoria is set; its id is mapped straight to the enum with no fallback.
        return CategoriaSubstanciaAlergiaEnum.getEnumById(substancia.categoria.id)
    }

    fun nome(substancia: SubstanciaEspecificaAlergia, env: DataFetchingEnvironment): String {
        checkAccessToAlergia(env)
        // The immunobiological name takes precedence; if notNull yields null, the elvis falls back
        // to the substanciaCbara name.
        return notNull(substancia.imunobiologico) { imunobiologico -> imunobiologico.nome } ?: substancia.substanciaCbara.nome
    }

    fun sinonimos(substancia: SubstanciaEspecificaAlergia, env: DataFetchingEnvironment): String? {
        checkAccessToAlergia(env)
        // Synonyms exist only on the substanciaCbara record, so this is guarded by that record
        // rather than by the immunobiological one.
        return notNull(substancia.substanciaCbara) { substancia.substanciaCbara.sinonimos }
    }

    fun sigla(substancia: SubstanciaEspecificaAlergia, env: DataFetchingEnvironment): String? {
        checkAccessToAlergia(env)
        // The abbreviation is read only from the immunobiological record, guarded by notNull on
        // that record.
        return notNull(substancia.imunobiologico) { substancia.imunobiologico.sigla }
    }

}
