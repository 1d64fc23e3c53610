/*
 * Delegation operator that returns the CSV row's ultimaAtualizacaoCadastral Date for a property
 * declared `by` that row; a missing date stays null.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.command

import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.CsvAcompanhamentoCidadaosVinculadosDto
import java.util.Date
import kotlin.reflect.KProperty

private object CsvUltimaAtualizacaoCadastralProperty {
    operator fun CsvAcompanhamentoCidadaosVinculadosDto.getValue(
        t: Any?,
        property: KProperty<*>
    ): Date? = this.ultimaAtualizacaoCadastral
}
