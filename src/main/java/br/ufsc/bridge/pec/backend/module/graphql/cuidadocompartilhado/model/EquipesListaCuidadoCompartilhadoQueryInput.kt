/*
 * Carries an optional search text, null by default, for listing teams.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model

class EquipesListaCuidadoCompartilhadoQueryInput(
    val query: String? = null,
)
