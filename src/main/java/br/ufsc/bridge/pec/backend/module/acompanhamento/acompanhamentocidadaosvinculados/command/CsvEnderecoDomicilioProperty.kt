/*
 * Delegation operator that returns the CSV row's enderecoDomicilio, which may be null, whatever
 * the delegated property is called.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.command

import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.CsvAcompanhamentoCidadaosVinculadosDto
import br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.endereco.EnderecoDomicilio
import kotlin.reflect.KProperty

private object CsvEnderecoDomicilioProperty {
    /**
     * Because this is a member extension, it applies only where the object is a dispatch receiver,
     * for example inside with(CsvEnderecoDomicilioProperty).
     */
    operator fun CsvAcompanhamentoCidadaosVinculadosDto.getValue(
        t: Any?,
        property: KProperty<*>
    ): EnderecoDomicilio? = this.enderecoDomicilio
}
