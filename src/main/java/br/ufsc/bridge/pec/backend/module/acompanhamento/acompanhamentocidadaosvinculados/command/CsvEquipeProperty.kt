/*
 * Lets a property declared `by` a CSV row read the row's equipe link, passing null through
 * unchanged.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.command

import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.CsvAcompanhamentoCidadaosVinculadosDto
import br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.equipe.EquipeCidadaoVinculacaoEquipe
import kotlin.reflect.KProperty

/**
 * The object is private at top level, so callers must be in this file and have the object in scope
 * for this operator to apply.
 */
private object CsvEquipeProperty {
    operator fun CsvAcompanhamentoCidadaosVinculadosDto.getValue(
        t: Any?,
        property: KProperty<*>
    ): EquipeCidadaoVinculacaoEquipe? = this.equipe
}
