/*
 * Lets a property declared `by` a CSV row read the row's sexo enum value; a null value is returned
 * as null, and the property's name and owner are ignored.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.command

import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.CsvAcompanhamentoCidadaosVinculadosDto
import br.ufsc.bridge.pec.model.enums.Sexo
import kotlin.reflect.KProperty

private object CsvSexoProperty {
    operator fun CsvAcompanhamentoCidadaosVinculadosDto.getValue(
        t: Any?,
        property: KProperty<*>
    ): Sexo? = this.sexo
}
