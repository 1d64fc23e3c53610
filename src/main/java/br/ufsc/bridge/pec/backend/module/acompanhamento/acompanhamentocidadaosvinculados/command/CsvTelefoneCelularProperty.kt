/*
 * Delegation operator that returns the CSV row's telefoneCelular string, possibly null, for any
 * property declared `by` the row.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.command

import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.CsvAcompanhamentoCidadaosVinculadosDto
import kotlin.reflect.KProperty

private object CsvTelefoneCelularProperty {
    operator fun CsvAcompanhamentoCidadaosVinculadosDto.getValue(
        t: Any?,
        property: KProperty<*>
    ): String? = this.telefoneCelular
}
