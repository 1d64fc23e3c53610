/*
 * Lets a property declared `by` a CSV row read that row's enderecoCidadao, which may be null.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.command

import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.CsvAcompanhamentoCidadaosVinculadosDto
import br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.endereco.EnderecoCidadao
import kotlin.reflect.KProperty

/**
 * The object is private, so its member extension works only inside this file, where the object is
 * in scope as a receiver.
 */
private object CsvEnderecoCidadaoProperty {
    operator fun CsvAcompanhamentoCidadaosVinculadosDto.getValue(
        t: Any?,
        property: KProperty<*>
    ): EnderecoCidadao? = this.enderecoCidadao
}
