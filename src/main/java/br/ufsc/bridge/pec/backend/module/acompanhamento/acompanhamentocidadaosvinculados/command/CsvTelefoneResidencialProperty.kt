/*
 * Lets a property declared `by` a CSV row read the row's telefoneResidencial; the owner and
 * property arguments are not consulted.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.command

import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.CsvAcompanhamentoCidadaosVinculadosDto
import kotlin.reflect.KProperty

private object CsvTelefoneResidencialProperty {
    operator fun CsvAcompanhamentoCidadaosVinculadosDto.getValue(
        t: Any?,
        property: KProperty<*>
    ): String? = this.telefoneResidencial
}
