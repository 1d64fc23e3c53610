/*
 * Delegation operator that returns the CSV row's identidadeGenero enum value, or null, for a
 * property declared `by` that row.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.command

import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.CsvAcompanhamentoCidadaosVinculadosDto
import br.ufsc.bridge.pec.model.enums.IdentidadeGeneroDbEnum
import kotlin.reflect.KProperty

private object CsvIdentidadeGeneroProperty {
    /**
     * Marking the operator public does not widen its reach, because the enclosing object stays
     * private to this file.
     */
    public operator fun CsvAcompanhamentoCidadaosVinculadosDto.getValue(
        t: Any?,
        property: KProperty<*>
    ): IdentidadeGeneroDbEnum? = this.identidadeGenero
}
