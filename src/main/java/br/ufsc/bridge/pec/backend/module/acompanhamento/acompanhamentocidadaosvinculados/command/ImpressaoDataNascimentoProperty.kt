/*
 * Delegation operator over the print DTO rather than the CSV one, returning its dataNascimento
 * Date, or null, for any property declared `by` that row.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.command

import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.ImpressaoAcompanhamentoCidadaosVinculadosDto
import java.util.Date
import kotlin.reflect.KProperty

private object ImpressaoDataNascimentoProperty {
    operator fun ImpressaoAcompanhamentoCidadaosVinculadosDto.getValue(
        t: Any?,
        property: KProperty<*>
    ): Date? = this.dataNascimento
}
