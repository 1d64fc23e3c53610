/*
 * Lets a property declared `by` a CSV row read that row's cns; the owner and property arguments
 * are ignored, so any property name works.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.command

import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.CsvAcompanhamentoCidadaosVinculadosDto
import kotlin.reflect.KProperty

private object CsvCnsProperty {
    operator fun CsvAcompanhamentoCidadaosVinculadosDto.getValue(
        t: Any?,
        property: KProperty<*>
    ): String? = this.cns
}
