/*
 * Delegation operator for the CSV row's possuiFCI flag, returned as a non-null Boolean regardless
 * of the property name.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.command

import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.CsvAcompanhamentoCidadaosVinculadosDto
import kotlin.reflect.KProperty

private object CsvPossuiFCIProperty {
    operator fun CsvAcompanhamentoCidadaosVinculadosDto.getValue(
        t: Any?,
        property: KProperty<*>
    ): Boolean = this.possuiFCI
}
