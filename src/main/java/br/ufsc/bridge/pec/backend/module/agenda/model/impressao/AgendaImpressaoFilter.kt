/*
 * Holds the agenda print filter and supplies report header names: the user and health unit come
 * from the principal, while municipality and state come from constructor values.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model.impressao

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.report.api.HasEstado
import br.ufsc.bridge.report.api.HasMunicipio
import br.ufsc.bridge.report.api.HasUnidadeSaude
import br.ufsc.bridge.report.api.HasUsuario
import java.util.Date

/**
 * Filtro usado na impressão da agenda.
 */
data class AgendaImpressaoFilter(
        val lotacaoId: Long? = null,
        val data: Date? = null,
        val userData: UserPrincipal,
        val agendaAd: Boolean? = null,
        private val nomeMunicipio: String,
        private val nomeEstado: String
) : HasUsuario, HasMunicipio, HasUnidadeSaude, HasEstado {

    /**
     * Read through userData on each call, not stored in the filter.
     */
    override fun getNomeUsuario(): String? = userData.usuario.nome

    override fun getNomeUnidadeSaude(): String? = userData.acesso.unidadeSaudeNome

    /**
     * Private constructor values, reachable only through these overrides.
     */
    override fun getNomeMunicipio(): String = nomeMunicipio

    override fun getNomeEstado(): String = nomeEstado
}
