/*
 * Builds the notification location block (state code, municipality code, CNES) from a health
 * unit's address municipality. It fails fast, naming the unit and the missing item, when any value
 * is absent.
 */
package br.ufsc.bridge.pec.backend.module.sinan.api.model

import br.ufsc.bridge.pec.backend.module.sinan.util.codigoMunicipioIbge
import br.ufsc.bridge.pec.backend.module.sinan.util.codigoUfIbge
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude

data class DadosNotificacaoSinanApiDto(
    val codigoUf: String,
    val codigoMunicipio: Int,
    val cnes: String,
) {
    companion object {
        fun of(unidadeSaude: UnidadeSaude): DadosNotificacaoSinanApiDto {
            val municipio = unidadeSaude.endereco?.municipio
            return DadosNotificacaoSinanApiDto(
                codigoUf = required(municipio.codigoUfIbge(), unidadeSaude, "município com código IBGE"),
                codigoMunicipio = required(municipio.codigoMunicipioIbge(), unidadeSaude, "município com código IBGE").toInt(),
                cnes = required(unidadeSaude.cnes, unidadeSaude, "CNES"),
            )
        }

        /**
         * checkNotNull throws IllegalStateException with the unit id and field label. A unit
         * without endereco or municipio therefore fails on the first field. The state and
         * municipality codes share the same label.
         */
        private fun required(valor: String?, unidadeSaude: UnidadeSaude, campo: String): String =
            checkNotNull(valor) { "Unidade de saúde ${unidadeSaude.id} sem $campo para a notificação SINAN" }
    }
}
