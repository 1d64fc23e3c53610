/*
 * Carries the four names that a report's header and footer show. It exposes them through the
 * report API's accessor interfaces, so the report library can read them without knowing this
 * class.
 */
package br.ufsc.bridge.pec.backend.report

import br.ufsc.bridge.report.api.HasEstado
import br.ufsc.bridge.report.api.HasMunicipio
import br.ufsc.bridge.report.api.HasUnidadeSaude
import br.ufsc.bridge.report.api.HasUsuario

/**
 * The header and footer of a print: who prints it, and the health unit, municipality and state of his lotação.
 */
data class HeaderImpressaoFilterDto(
    private val usuario: String?,
    private val unidadeSaude: String?,
    private val municipio: String?,
    private val estado: String?,
) : HasUsuario, HasUnidadeSaude, HasMunicipio, HasEstado {
    /**
     * The fields are private and can be reached only through these getters. A null name is passed
     * on as null.
     */
    override fun getNomeUsuario(): String? = usuario
    override fun getNomeUnidadeSaude(): String? = unidadeSaude
    override fun getNomeMunicipio(): String? = municipio
    override fun getNomeEstado(): String? = estado
}
