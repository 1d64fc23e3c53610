/*
 * Delegation operator that hands back the CSV row's dataNascimento Date for a property declared
 * `by` the row; the property's name and owner play no part.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.command

import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.CsvAcompanhamentoCidadaosVinculadosDto
import java.util.Date
import kotlin.reflect.KProperty

private object CsvDataNascimentoProperty {
    operator fun CsvAcompanhamentoCidadaosVinculadosDto.getValue(
        t: Any?,
        property: KProperty<*>
    ): Date? = this.dataNascimento
}
