package br.ufsc.bridge.pec.backend.module.perfil.validator

import br.ufsc.bridge.pec.model.papel.TipoAtorPapel

/**
 * The types of access that a profile may be made for: every one but the installation's administrator, whose profile
 * comes with the installation.
 */
val VALID_TIPOS_PERFIL: Set<TipoAtorPapel> = setOf(
    TipoAtorPapel.ADMINISTRADOR_MUNICIPAL,
    TipoAtorPapel.GESTOR_ESTADUAL,
    TipoAtorPapel.GESTOR_MUNICIPAL,
    TipoAtorPapel.LOTACAO,
)

/**
 * The types of profile that only the installation's administrator may make: those of the accesses he alone grants.
 */
val PERFIS_INSTALADOR: Set<TipoAtorPapel> = setOf(
    TipoAtorPapel.ADMINISTRADOR_MUNICIPAL,
    TipoAtorPapel.GESTOR_ESTADUAL,
)
