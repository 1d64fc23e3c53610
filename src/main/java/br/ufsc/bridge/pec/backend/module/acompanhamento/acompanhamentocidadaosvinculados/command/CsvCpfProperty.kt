/*
 * Delegation operator that returns the CSV row's cpf for any property declared `by` that row; a
 * null cpf comes back as null.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.command

import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.CsvAcompanhamentoCidadaosVinculadosDto
import kotlin.reflect.KProperty

private object CsvCpfProperty {
    operator fun CsvAcompanhamentoCidadaosVinculadosDto.getValue(
        t: Any?,
        property: KProperty<*>
    ): String? = this.cpf
}
