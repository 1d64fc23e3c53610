/*
 * Unlike the CSV delegates, this one reads from the print DTO, returning its cpf for any property
 * declared `by` that row.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.command

import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.ImpressaoAcompanhamentoCidadaosVinculadosDto
import kotlin.reflect.KProperty

private object ImpressaoCpfProperty {
    operator fun ImpressaoAcompanhamentoCidadaosVinculadosDto.getValue(
        t: Any?,
        property: KProperty<*>
    ): String? = this.cpf
}
